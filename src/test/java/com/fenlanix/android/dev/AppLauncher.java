package com.fenlanix.android.dev;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** README's start command: runs {@link LaunchApp} (the app under Robolectric) and exits with its result. */
public class AppLauncher {
    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppLauncher.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String manifest = new String(Files.readAllBytes(Paths.get(config.getProperty("android_merged_manifest"))));
        Matcher app = Pattern.compile("<application[^>]*?android:name=\"([^\"]+)\"").matcher(manifest);
        Matcher launcher = Pattern.compile("<activity[^>]*?android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        for (Matcher m : new Matcher[] {app, launcher}) {
            if (!m.find()) continue;
            try {
                Class.forName(m.group(1), false, AppLauncher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println(m.group(1) + " is not in the build yet: the app can't start until it compiles"
                        + " (see build/excluded.txt and README, \"Left out of the build\").");
                System.exit(1);
            }
        }
        // The app's backend stand-in (stubs/backend) on this machine; the app reads its address and key.
        stubs.backend.BackendServer backend = stubs.backend.BackendServer.shared();
        System.out.println("backend stand-in on " + backend.baseUrl());
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
