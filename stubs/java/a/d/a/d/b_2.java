// Stands in for the shipped HTTP client's string callback (a.d.a.d.b_2). a(request) runs before
// the request is sent; b(response) on success and a(response) on failure run on the main thread.
package a.d.a.d;

import a.d.a.j.d;
import a.d.a.k.c.e;

public abstract class b_2 {
    public void a(e<String, ? extends e> request) {}

    public abstract void b(d<String> response);

    public abstract void a(d<String> response);
}
