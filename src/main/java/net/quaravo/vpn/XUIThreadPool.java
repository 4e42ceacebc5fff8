/*
 * Shared five-thread fixed executor created when the class loads; callers submit Runnables through
 * executeRunnable.
 */
package net.quaravo.vpn;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XUIThreadPool {
    private ExecutorService mExecutor = null;

    private static XUIThreadPool xuiThreadPool;

    public static XUIThreadPool getInstance() {
        return xuiThreadPool;
    }
    static {
        xuiThreadPool = new XUIThreadPool();
    }

    /**
     * The constructor is public, so extra instances each make their own pool; a sixth concurrent
     * task waits in the queue.
     */
    public XUIThreadPool() {
        mExecutor = Executors.newFixedThreadPool(5);
    }

    public void executeRunnable(Runnable service) {
        mExecutor.execute(service);
    }
}
