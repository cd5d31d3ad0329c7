/*
 * Drives the app's scanner without a camera by shadowing three CameraX entry points and keeping
 * what they receive in static fields. Provider returns a ready ProcessCameraProvider, Cameras
 * answers hasCamera from hasBackCamera and records the use cases bound to it, and Analysis
 * captures the analyzer and executor the app sets. Tests then call deliver, which wraps a Bitmap
 * in a Frame and runs the analyzer on it, and they use analyzing to learn that both the bind and
 * the analyzer are in place. Because all this state is static, reset has to run before each test.
 */
package com.pelribex.intranet2.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * A stand-in for the camera, which Robolectric cannot give CameraX: the provider reports a back
 * camera (or none), binds the use cases it is given, and the run hands frames from its own images
 * to the analyzer the app set.
 */
public final class StandInCamera {
    /**
     * Returned by every hasCamera call, whatever the selector asks for.
     */
    public static boolean hasBackCamera = true;
    /**
     * Filled by bindToLifecycle and emptied by unbindAll and reset.
     */
    public static final List<UseCase> bound = new ArrayList<>();
    /**
     * The analyzer and executor from the app's last setAnalyzer call, and null after reset.
     */
    static ImageAnalysis.Analyzer analyzer;
    static Executor analyzerExecutor;

    private StandInCamera() {
    }

    public static void reset() {
        hasBackCamera = true;
        bound.clear();
        analyzer = null;
        analyzerExecutor = null;
    }

    /** Hands one frame showing image to the analyzer, as the camera would. */
    public static void deliver(Bitmap image) {
        // Throws if setAnalyzer has not been called since reset. The frame runs on the app's own
        // executor, so it may finish after deliver returns, and the tests wait afterwards for that
        // reason.
        ImageProxy frame = new Frame(image);
        analyzerExecutor.execute(() -> analyzer.analyze(frame));
    }

    public static boolean analyzing() {
        return analyzer != null && !bound.isEmpty();
    }

    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider$Companion")
    public static class Provider {
        @Implementation
        protected ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
            // A future that has already completed, wrapping a ProcessCameraProvider built through
            // its constructor with null as its one LifecycleCameraProviderImpl argument.
            return Futures.immediateFuture(ReflectionHelpers.callConstructor(ProcessCameraProvider.class,
                    ReflectionHelpers.ClassParameter.from(
                            ReflectionHelpers.loadClass(ProcessCameraProvider.class.getClassLoader(),
                                    "androidx.camera.lifecycle.LifecycleCameraProviderImpl"), null)));
        }
    }

    @Implements(ProcessCameraProvider.class)
    public static class Cameras {
        @Implementation
        protected boolean hasCamera(CameraSelector selector) {
            return hasBackCamera;
        }

        @Implementation
        protected void unbindAll() {
            bound.clear();
        }

        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            for (UseCase useCase : useCases) bound.add(useCase);
            // Returns no Camera; only the recorded use cases matter to the tests.
            return null;
        }
    }

    @Implements(ImageAnalysis.class)
    public static class Analysis {
        @Implementation
        protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer frameAnalyzer) {
            analyzer = frameAnalyzer;
            analyzerExecutor = executor;
        }
    }

    /**
     * Gives the analyzer the bitmap through toBitmap. The crop starts as the whole image, rotation
     * and timestamp are 0, there are no planes and no Image, and close does nothing.
     */
    private static final class Frame implements ImageProxy {
        private final Bitmap image;
        private Rect crop;

        Frame(Bitmap image) {
            this.image = image;
            this.crop = new Rect(0, 0, image.getWidth(), image.getHeight());
        }

        @Override public void close() { }
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect; }
        @Override public int getFormat() { return android.graphics.ImageFormat.FLEX_RGBA_8888; }
        @Override public int getHeight() { return image.getHeight(); }
        @Override public int getWidth() { return image.getWidth(); }
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public Image getImage() { return null; }
        @Override public Bitmap toBitmap() { return image; }
        @Override public ImageInfo getImageInfo() {
            return new ImageInfo() {
                @Override public TagBundle getTagBundle() { return TagBundle.emptyBundle(); }
                @Override public long getTimestamp() { return 0; }
                @Override public int getRotationDegrees() { return 0; }
                @Override public void populateExifData(ExifData.Builder exifBuilder) { }
            };
        }
    }
}
