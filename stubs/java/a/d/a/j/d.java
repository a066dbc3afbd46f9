// Stands in for the shipped HTTP client's response (a.d.a.j.d): the body on success, the error on failure.
package a.d.a.j;

public class d<T> {
    public T a;
    public Throwable b;
}
