package hob.jpkey;

import hob.jpkey2.hlrelv4;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Helpers shared by the tests: sample copies, evaluation keys, programs run in a child JVM. */
public final class TestSupport {
	public static final Path SAMPLE = Path.of("sample", "jtrel.dat");

	/** A copy of sample/jtrel.dat at dir/name; a missing folder is created. */
	public static File sampleCopy(Path dir, String name) throws IOException {
		Path target = dir.resolve(name);
		Files.createDirectories(target.getParent());
		return Files.copy(SAMPLE, target, StandardCopyOption.REPLACE_EXISTING).toFile();
	}

	/** The evaluation key that the product builds itself for that file (written into it, serial 0). */
	public static String tryoutKey(File relFile, int months) {
		return new JTrelBase(relFile.getPath().getBytes()).BuildTryoutCDKey(months, 0);
	}

	/** first followed by rest, as one argument list. */
	public static String[] join(String[] first, String... rest) {
		String[] all = Arrays.copyOf(first, first.length + rest.length);
		System.arraycopy(rest, 0, all, first.length, rest.length);
		return all;
	}

	/** The product key stored in a release file. */
	public static String keyOf(File relFile) throws Exception {
		return hlrelv4.m_read_release(relFile.getPath()).dsc_key_info.strc_key;
	}

	/** Exit status and output of a child JVM. */
	public static final class Result {
		public int exit;
		public String out;
		public String err;

		public String toString() {
			return "exit " + exit + "\nout:\n" + out + "\nerr:\n" + err;
		}
	}

	/** As runIn, with the working directory home. */
	public static Result run(Path home, String input, String mainClass, String... args) throws Exception {
		return runIn(home, home, input, mainClass, args);
	}

	/**
	 * Runs mainClass with args in a child JVM on this classpath, in workDir with user.home set to
	 * home, stdin fed from input (may be null), and waits at most 60 seconds.
	 */
	public static Result runIn(Path workDir, Path home, String input, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + home, "-Duser.language=en", "-Duser.country=US", mainClass));
		cmd.addAll(Arrays.asList(args));
		Path out = Files.createTempFile(home, "out", ".txt");
		Path err = Files.createTempFile(home, "err", ".txt");
		Process process = new ProcessBuilder(cmd).directory(workDir.toFile())
				.redirectOutput(out.toFile()).redirectError(err.toFile()).start();
		try (OutputStream stdin = process.getOutputStream()) {
			if (input != null) stdin.write(input.getBytes(StandardCharsets.UTF_8));
		} catch (IOException closed) {
			// the program ended without reading its input
		}
		Result result = new Result();
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly().waitFor();
			result.exit = Integer.MIN_VALUE;
		} else {
			result.exit = process.exitValue();
		}
		result.out = Files.readString(out);
		result.err = Files.readString(err);
		return result;
	}
}
