package app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs tasks one at a time, in order, on a worker thread, with one queue for each task class.
 */
public class TaskPool {
    /**
     * Plain HashMap, read and filled only under get's lock.
     */
    private static HashMap<String, TaskPool> taskPools = new HashMap<String, TaskPool>();

    // one pool per task class
    private static synchronized TaskPool get(Class theClass) {
        String name = theClass.getName();
        if (!taskPools.containsKey(name)) {
            taskPools.put(name, new TaskPool());
        }

        return taskPools.get(name);
    }

    public static void addTask(BackgroundTask t) {
        TaskPool.get(t.getClass()).addTaskInstance(t);
    }

    private ArrayList tasks = new ArrayList();
    private Thread thread;

    private synchronized void addTaskInstance(BackgroundTask t) {
        tasks.add(t);

        // A worker is started only when the queue was empty. Otherwise the running worker picks up
        // the new task.
        if (tasks.size() == 1) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    TaskPool.this.pollTasks();
                }
            });
            thread.start();
        }
    }

    private void pollTasks() {
        while (tasks.size() > 0) {
            BackgroundTask t = (BackgroundTask) tasks.get(0);

            System.out.println(t.description() + " starts");
            t.execute();
            System.out.println(t.description() + " completes");

            // The task is removed only after it has run, so the size check above stays above zero
            // while it runs and no second worker starts. The removal and the check for an empty
            // queue hold the pool's lock, as addTaskInstance does, so a task added meanwhile is run
            // either by this worker or by a new one, never by both. If execute throws, the task
            // stays queued and the worker thread ends.
            synchronized (this) {
                tasks.remove(0);
                if (tasks.size() == 0) {
                    return;
                }
            }
        }
    }
}
