// The host launcher: boots the app under Robolectric (the phone) on its launcher activity, with
// the backend stand-in started beside it and the server setting pointing at it, then takes typed
// commands: tap <id>, type <id> <text>, back, allow, deny, outside allow|deny (the other app's
// screen the app opened), push <code> <json> (a notice from the meeting server, as the engine
// hands it on), wait <ms>, shot <file.png>, quit.
// After each command it prints the screen.
package com.syrino.stubs.host;

import com.syrino.ecs_c04.logic.Repository;
import com.syrino.ecs_c04.ui.splash.SplashActivity;
import com.syrino.stubs.backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public class Host {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Points the app at the backend, as the server setting screen saves it. */
    public static void pointAt(Backend backend) {
        Repository.INSTANCE.saveIp("127.0.0.1");
        Repository.INSTANCE.savePort(String.valueOf(backend.port()));
        Repository.INSTANCE.saveDomain(Backend.DOMAIN);
        Repository.INSTANCE.saveHttpPath(backend.baseUrl());
        com.syrino.ecs_c04.logic.network.ServiceCreator.INSTANCE.refreshHttp();
        com.syrino.ecs_c04.logic.network.RetrofitHttp.INSTANCE.refresh();
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            Phone phone = new Phone();
            Backend backend = Backend.start(Integer.getInteger("backend.port", 0),
                    Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
            System.out.println("backend on " + backend.baseUrl());
            pointAt(backend);
            phone.launch(SplashActivity.class);
            phone.run(1500);
            System.out.print(phone.describe());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+", 3);
                long run = 1500;
                try {
                    switch (w[0]) {
                        case "quit":
                            backend.stop();
                            return;
                        case "tap":
                            phone.tap(w[1]);
                            break;
                        case "type":
                            phone.type(w[1], w.length > 2 ? w[2] : "");
                            break;
                        case "back":
                            phone.back();
                            break;
                        case "allow":
                        case "deny":
                            if (!phone.answerPermission(w[0].equals("allow"))) System.out.println("no permission request is pending");
                            break;
                        case "outside":
                            if (!phone.answerOutside("allow".equals(w[1]))) System.out.println("no other app's screen is open");
                            break;
                        case "push":
                            com.syrino.cmf.JniIntf.DispatchUINotify(0, Integer.parseInt(w[1]), 0, w[2]);
                            break;
                        case "wait":
                            run = Long.parseLong(w[1]);
                            break;
                        case "shot":
                            phone.shot(w[1]);
                            System.out.println("saved " + w[1]);
                            break;
                        case "":
                            break;
                        default:
                            System.out.println("commands: tap <id>, type <id> <text>, back, allow, deny, outside allow|deny, push <code> <json>, wait <ms>, shot <file.png>, quit");
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e.getMessage());
                }
                phone.run(run);
                System.out.print(phone.describe());
            }
            backend.stop();
        }
    }
}
