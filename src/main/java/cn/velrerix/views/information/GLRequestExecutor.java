/*
 * Runs submitted Runnables on one shared static pool of 15 fixed threads, so at most 15 run at
 * once while others wait.
 */
package cn.velrerix.views.information;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {
    private static final int THREAD_NUMBER = 15;
    private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);

    public static void doAsync(Runnable command) {
        threadPool.execute(command);
    }
}
