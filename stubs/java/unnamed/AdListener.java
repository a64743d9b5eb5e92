// Stand-in for the ad service's ad listener.
package unnamed;

public interface AdListener {

    /** The ad has loaded. */
    void a();
}
