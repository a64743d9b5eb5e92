// Stand-in for a media-player library's buffer allocator: the size of each piece read.
package unnamed;

public class Allocator {

    final int size;

    public Allocator(int individualAllocationSize) {
        size = individualAllocationSize;
    }
}
