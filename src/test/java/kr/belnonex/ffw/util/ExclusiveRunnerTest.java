package kr.belnonex.ffw.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ExclusiveRunner guards batch processes: the second runner is another JVM on the same lock file. */
public class ExclusiveRunnerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The smallest concrete runner: execute does nothing, because only the lock is tested.
	 */
	static class Batch extends ExclusiveRunner {
		Batch(String lockFileName) throws java.io.IOException { super(lockFileName); }
		public void execute() { }
	}

	/** the second process: prints whether it sees the lock taken */
	public static void main(String[] args) throws Exception {
		// Printed without a line end, so the parent can compare the output to "true" or "false"
		// exactly.
		System.out.print(new Batch(args[0]).isRunning());
	}

	/**
	 * Starts another JVM on the same classpath, so the lock is seen across processes, as it would
	 * be between two batch runs.
	 */
	static String secondRunner(String lock) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ExclusiveRunnerTest.class.getName(), lock).start();
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test public void secondRunnerSeesRunningUntilRelease() throws Exception {
		String lock = new File(tmp.getRoot(), "batch.lock").getPath();
		Batch first = new Batch(lock);
		assertFalse(first.isRunning());
		assertEquals("true", secondRunner(lock));
		first.release();
		assertEquals("false", secondRunner(lock));
	}
}
