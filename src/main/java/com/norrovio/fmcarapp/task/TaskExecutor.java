/*
 * Eager singleton wrapping one fixed thread pool, so tasks from anywhere share the same workers.
 */
package com.norrovio.fmcarapp.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static final TaskExecutor instance = new TaskExecutor();
	private ExecutorService executor;

	private TaskExecutor() {
		// Uses three threads per core, so 4 cores give 12 workers; further tasks wait in the
		// pool's unbounded queue.
		this.executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors() * 3);
	}

	public static TaskExecutor getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
