// Stand-in for Segment's group task (obfuscated com.c.a.m), written for this project:
// records the group in the client's groups map and sends nothing.
package com.c.a;

public final class m implements Runnable {
  private final a_2 client;
  private final bo traits;
  private final String groupId;

  public m(a_2 client, bo traits, String groupId) {
    this.client = client;
    this.traits = traits;
    this.groupId = groupId;
  }

  @Override public void run() { client.groups.put(groupId, traits != null ? traits : new bo()); }
}
