/*
 * Runs clan channel join and part commands on the server and checks the client's member list and
 * posted events. The client's callbacks are swapped for a proxy that records each ClanMemberJoined
 * and ClanMemberLeft post, then forwards every call to the saved callbacks. The finally block puts
 * the saved callbacks back.
 */
package com.jalnero.rl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import net.runelite.api.hooks.Callbacks;

import osrs.ClanHolder;
import server.GameServer;

/**
 * The clan channel's members joining and leaving: the stand-in's `clan join` and `clan part`
 * through the client's clan delta, the channel's member list after each, and the events the
 * client posts to its callbacks.
 */
class ClanSteps {

  static void check(osrs.client client, GameServer server) throws Exception {
    Callbacks app = client.callbacks;
    List<String> events = new CopyOnWriteArrayList<>();
    // The method-name check comes first, so args[0] is read only for post calls.
    client.callbacks = (Callbacks) Proxy.newProxyInstance(Callbacks.class.getClassLoader(), new Class[] {Callbacks.class}, (proxy, method, args) -> {
      if (method.getName().equals("post") && args[0] instanceof ClanMemberJoined) events.add("joined " + ((ClanMemberJoined) args[0]).getClanMember().getName());
      if (method.getName().equals("post") && args[0] instanceof ClanMemberLeft) events.add("left " + ((ClanMemberLeft) args[0]).getClanMember().getName());
      return method.invoke(app, args);
    });
    try {
      server.command("clan join erin");
      // Polls every 20 ms, up to 500 tries (about 10 seconds); if the list never matches, the
      // assertion reports the actual list.
      for (int i = 0; i < 500 && !members().equals("[alice, erin]"); i++) Thread.sleep(20);
      assertEquals("[alice, erin]", members());
      server.command("clan part alice");
      for (int i = 0; i < 500 && !members().equals("[erin]"); i++) Thread.sleep(20);
      assertEquals("[erin]", members());
      assertEquals("[joined erin, left alice]", events.toString());
    } finally {
      client.callbacks = app;
    }
  }

  static String members() {
    List<String> names = new java.util.ArrayList<>();
    // Names keep the channel's order, so "[alice, erin]" also checks that order.
    for (Object member : ClanHolder.clanChannel.getMembers()) names.add(((ClanChannelMember) member).getName());
    return names.toString();
  }
}
