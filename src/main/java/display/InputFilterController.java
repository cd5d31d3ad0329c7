/*
 * Supplies a lazily created, process-wide main-looper Handler and declares filter, hide and lock
 * hooks for subclasses.
 */
package display;

import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;

public abstract class InputFilterController {
   public static volatile Handler mainHandler;

   public static Handler getMainHandler() {
      if (mainHandler != null) {
         return mainHandler;
      } else {
         // Double-checked locking: volatile plus the second null check under the lock create and
         // publish one Handler.
         synchronized (InputFilterController.class) {
            if (mainHandler == null) {
               mainHandler = Handler.createAsync(Looper.getMainLooper());
            }
         }

         return mainHandler;
      }
   }

   public abstract InputFilter[] filter(InputFilter[] filters);

   public abstract void setHidden(boolean hidden);

   public abstract void setLocked(boolean locked);
}
