// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * java -jar bukkit-standin.jar DIR PLUGIN.jar: a server in folder DIR with that plug-in, run by
 * the action lines read from standard input (see Actions). "stop" or the end of input disables
 * the plug-in and exits.
 */
public final class Console {
    private Console() { }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java -jar bukkit-standin.jar DIR PLUGIN.jar");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandIn server;
        try {
            server = StandIn.console(new File(args[0]), new File(args[1]), out);
        } catch (Exception e) {
            System.err.println("cannot load " + args[1] + ": " + e);
            System.exit(1);
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            if (!server.action(line)) {
                break;
            }
        }
        server.stop();
        out.flush();
        System.exit(0);
    }
}
