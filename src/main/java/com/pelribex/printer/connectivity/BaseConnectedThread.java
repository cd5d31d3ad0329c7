package com.pelribex.printer.connectivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * A connected thread that keeps the bytes the printer sends in readQueue, for the calls that wait
 * for an answer. The queue cleaner drops bytes that nobody took within one period.
 */
public abstract class BaseConnectedThread extends ConnectivityService.ConnectedThread {
    private static final long CLEAN_PERIOD_MS = 5000;

    protected final BlockingQueue<Byte> readQueue = new ArrayBlockingQueue<>(4096);
    private Timer mQueueCleaner;

    protected synchronized void startQueueCleaner() {
        stopQueueCleaner();
        mQueueCleaner = new Timer("ReadQueueCleaner", true);
        mQueueCleaner.schedule(new TimerTask() {
            private int lastSize;

            @Override
            public void run() {
                // Clears only a queue that has not changed since the last pass.
                int size = readQueue.size();
                if (size > 0 && size == lastSize) {
                    readQueue.clear();
                    size = 0;
                }
                lastSize = size;
            }
        }, CLEAN_PERIOD_MS, CLEAN_PERIOD_MS);
    }

    protected synchronized void stopQueueCleaner() {
        if (mQueueCleaner != null) {
            mQueueCleaner.cancel();
            mQueueCleaner = null;
        }
    }
}
