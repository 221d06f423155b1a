// The host launcher: boots the app under Robolectric (the phone) on its launcher activity, with
// the backend stand-in started beside it and the server setting pointing at it, then takes typed
// commands: tap <id>, type <id> <text>, ime <id> (the keyboard's action key), touch <id> x,y ...
// (a press, or a drag through the points), back, allow, deny, outside allow [picture]|deny (the
// other app's screen the app opened), push <code> <json> (a notice from the meeting server, as
// the engine hands it on), join <meeting domain> <meeting id> <user id> <name> (another party's
// device joins, as the meeting server sees it), start <screen> (a screen of the app by its class
// name, as another app or the system shell starts it), rotate (turn the phone), restart (close
// the app and open it again), wait <ms>, shot <file.png>, quit.
// After each command it prints the screen.
package com.syrino.stubs.host;

import com.syrino.ecs_c04.logic.Repository;
import com.syrino.ecs_c04.ui.splash.SplashActivity;
import com.syrino.stubs.ShadowJniIntf;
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

    /** A screen the manifest declares, by its class name or the end of it (e.g. SearchPeopleActivity). */
    @SuppressWarnings("unchecked")
    static Class<? extends android.app.Activity> screen(String name) throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        for (android.content.pm.ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (a.name.equals(name) || a.name.endsWith("." + name)) return (Class<? extends android.app.Activity>) Class.forName(a.name);
        }
        throw new IllegalArgumentException("no screen " + name + " in the manifest");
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
                        case "ime":
                            phone.ime(w[1]);
                            break;
                        case "touch": {
                            String[] xy = w.length > 2 ? w[2].trim().split("[\\s,]+") : new String[0];
                            float[] points = new float[xy.length];
                            for (int i = 0; i < xy.length; i++) points[i] = Float.parseFloat(xy[i]);
                            phone.touch(w[1], points);
                            break;
                        }
                        case "join": {
                            String[] m = w[2].split("\\s+", 3);
                            ShadowJniIntf.joinFromAnotherDevice(w[1], Integer.parseInt(m[0]), m[1], m.length > 2 ? m[2] : m[1]);
                            break;
                        }
                        case "start":
                            phone.launch(screen(w[1]));
                            break;
                        case "restart":
                            // The user closes the app and opens it again from its icon; its data stays.
                            phone.close();
                            // Its process ends, and with it the connection to the meeting server.
                            com.syrino.cmf.JniIntf.DisconnectServer();
                            phone.launch(SplashActivity.class);
                            break;
                        case "back":
                            phone.back();
                            break;
                        case "rotate":
                            phone.rotate();
                            break;
                        case "allow":
                        case "deny":
                            if (!phone.answerPermission(w[0].equals("allow"))) System.out.println("no permission request is pending");
                            break;
                        case "outside":
                            if (!phone.answerOutside("allow".equals(w[1]), w.length > 2 ? new java.io.File(w[2]) : null)) System.out.println("no other app's screen is open");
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
                            System.out.println("commands: tap <id>, type <id> <text>, ime <id>, touch <id> x,y [x,y ...], back, allow, deny, outside allow [picture]|deny, push <code> <json>, join <domain> <id> <user> <name>, restart, start <screen>, wait <ms>, shot <file.png>, quit");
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
