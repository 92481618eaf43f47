package com.jalnero.rl;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;

import server.GameServer;

/**
 * The login's checks, once logged in (after a first login the stand-in refused): the stand-in
 * checked the proof of work's nonce at each login; both logins carried the same random.dat seed,
 * the one the client keeps in its home, and the client info block; a reflection check on a
 * client field is answered with its value, and one on a missing field with its error kind.
 */
class LoginSteps {

  static void check(Client client, GameServer server) throws Exception {
    List<String> logins = GameServer.LOGGED.stream().filter(line -> line.startsWith("login seed ")).collect(Collectors.toList());
    assertTrue(GameServer.LOGGED.stream().anyMatch(line -> line.startsWith("proof of work: nonce ") && line.endsWith(" asked)")));
    byte[] seed = Files.readAllBytes(new File(System.getProperty("user.home"), "cache/random.dat").toPath());
    String kept = "login seed [" + java.util.HexFormat.of().formatHex(seed) + "], client info: block=9 version=1 ";
    String first = logins.get(logins.size() - 2), second = logins.get(logins.size() - 1);
    assertTrue(first, first.startsWith(kept) && first.contains(" os=" + System.getProperty("os.name") + " ") && second.equals(first));

    server.command("reflect osrs.client canvasWidth");
    server.command("reflect osrs.client noSuchField");
    for (int i = 0; i < 500 && GameServer.LOGGED.stream().noneMatch(line -> line.contains("reflection answer to osrs.client noSuchField")); i++) Thread.sleep(20);
    assertTrue(GameServer.LOGGED.contains("alice: reflection answer to osrs.client canvasWidth: " + client.getCanvasWidth()));
    assertTrue(GameServer.LOGGED.contains("alice: reflection answer to osrs.client noSuchField: error -4 (exception)"));
  }
}
