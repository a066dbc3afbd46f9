/*
 * Resolves a fixed list of gateway host names one after another and counts how many succeed, so
 * later requests find them cached.
 */
package app.auth.util;

import java.net.InetAddress;

import sdk.ui.util.SdkUtils;

/**
 * Resolves the one-key login gateways ahead of the first request, so that the system resolver
 * has them cached by then.
 */
public class DnsLookup {
    /**
     * The operators' authentication gateways.
     */
    public static final String[] HOSTS = {"auth.cmcc.example", "auth.cucc.example", "auth.ctcc.example"};

    /**
     * Looks up each host in turn. A host that does not resolve is logged and skipped; returns how
     * many resolved.
     */
    public int lookupAll() {
        int resolved = 0;
        for (String host : HOSTS) {
            try {
                // Blocks until the resolver answers or fails, which is why it is run on an
                // executor thread through DnsLookupCallable.
                InetAddress[] addresses = InetAddress.getAllByName(host);
                SdkUtils.logDebug("PreFetchDnsShanYanTask", "preFetchDns", host, addresses.length);
                resolved++;
            } catch (Exception e) {
                // Any failure only skips this host; for example, two hosts resolving and one
                // failing returns 2.
                SdkUtils.logWarn("PreFetchDnsShanYanTask", "preFetchDns failed", host, e);
            }
        }
        return resolved;
    }
}
