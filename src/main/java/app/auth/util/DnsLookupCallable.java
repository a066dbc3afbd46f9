/*
 * Wraps DnsLookup.lookupAll as a Callable so an executor can run it and return the resolved-host
 * count through a Future.
 */
package app.auth.util;

import java.util.concurrent.Callable;

/**
 * Runs a DnsLookup on the executor's thread; the result is the number of hosts that resolved.
 */
public class DnsLookupCallable implements Callable<Integer> {
    public final DnsLookup dnsLookup;

    public DnsLookupCallable(DnsLookup dnsLookup) {
        this.dnsLookup = dnsLookup;
    }

    @Override
    public Integer call() {
        return dnsLookup.lookupAll();
    }
}
