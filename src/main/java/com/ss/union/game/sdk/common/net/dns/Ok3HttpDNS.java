package com.ss.union.game.sdk.common.net.dns;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The client's host lookup, through the system resolver; a host that does not resolve is logged
 * under the client's tag.
 */
public class Ok3HttpDNS implements Dns {
    private final String tag;

    public Ok3HttpDNS(String tag) {
        this.tag = tag;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Only UnknownHostException is logged; other errors pass through unlogged.
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (UnknownHostException e) {
            LogUtils.log("Ok3HttpDNS", tag + ": no address for " + hostname);
            // Rethrown after logging, so the request still fails as unresolved.
            throw e;
        }
    }
}
