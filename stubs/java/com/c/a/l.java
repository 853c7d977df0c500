// Stand-in for Segment's identify task (obfuscated com.c.a.l), written for this project:
// records a copy of the cached traits on the client and sends nothing.
package com.c.a;

public final class l implements Runnable {
  private final a_2 client;

  public l(a_2 client) { this.client = client; }

  @Override public void run() {
    bo copy = new bo();
    copy.putAll(client.i.a());
    client.identified = copy;
  }
}
