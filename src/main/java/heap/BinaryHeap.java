package heap;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import o6.h_2;

import w6.F_2;
import w6.G_2;

/**
 * Array-backed min-heap of F_2 nodes. The parent of slot i is (i - 1) / 2 and its children are 2i
 * + 1 and 2i + 2. Each node's W holds its current slot, and is -1 once the node is removed.
 */
public class BinaryHeap {
    public F_2[] heap;
    public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size$volatile");
    // Accessed only through sizeUpdater, which looks the field up by this name.
    private volatile int _size$volatile;

    public final void add(F_2 node) {
        // Links the node to this heap before it is stored; removeAt undoes this with c(null).
        node.c((G_2) this);
        F_2[] nodes = this.heap;
        AtomicIntegerFieldUpdater updater = sizeUpdater;
        if (nodes == null) {
            // The first insert allocates four slots.
            nodes = new F_2[4];
            this.heap = nodes;
        } else if (updater.get(this) >= nodes.length) {
            Object grown = Arrays.copyOf(nodes, updater.get(this) * 2);
            h_2.d(grown, "copyOf(...)");
            nodes = (F_2[]) grown;
            this.heap = nodes;
        }
        int index = updater.get(this);
        updater.set(this, index + 1);
        nodes[index] = node;
        // W must always match the node's slot; swap keeps it in step when nodes move.
        node.W = index;
        siftUp(index);
    }

    public final void swap(int i, int j) {
        F_2[] nodes = this.heap;
        h_2.b(nodes);
        F_2 second = nodes[j];
        h_2.b(second);
        F_2 first = nodes[i];
        h_2.b(first);
        nodes[i] = second;
        nodes[j] = first;
        second.W = i;
        first.W = j;
    }

    /**
     * Precondition: 0 <= i < size. The last node moves into slot i and is sifted up or down. The
     * node taken out comes back unlinked, with W = -1.
     */
    public final F_2 removeAt(int i) {
        F_2[] nodes = this.heap;
        h_2.b(nodes);
        AtomicIntegerFieldUpdater updater = sizeUpdater;
        updater.set(this, updater.get(this) - 1);
        // When i was the last slot, nothing is left to reorder.
        if (i < updater.get(this)) {
            swap(i, updater.get(this));
            // Only one direction can apply. A node smaller than its parent is also smaller than
            // its old children, so it never needs to sift down.
            reorder: {
                int parentIndex = (i - 1) / 2;
                if (i > 0) {
                    F_2 node = nodes[i];
                    h_2.b(node);
                    F_2 parent = nodes[parentIndex];
                    h_2.b(parent);
                    if (node.compareTo(parent) < 0) {
                        swap(i, parentIndex);
                        siftUp(parentIndex);
                        break reorder;
                    }
                }
                while (true) {
                    int child = (i * 2) + 1;
                    if (child >= updater.get(this)) {
                        break;
                    }
                    F_2[] current = this.heap;
                    h_2.b(current);
                    int right = child + 1;
                    if (right < updater.get(this)) {
                        F_2 rightNode = current[right];
                        h_2.b(rightNode);
                        F_2 leftNode = current[child];
                        h_2.b(leftNode);
                        // Picks the smaller child; on a tie the left child is used.
                        if (rightNode.compareTo(leftNode) < 0) {
                            child = right;
                        }
                    }
                    F_2 node = current[i];
                    h_2.b(node);
                    F_2 childNode = current[child];
                    h_2.b(childNode);
                    if (node.compareTo(childNode) <= 0) {
                        break;
                    }
                    swap(i, child);
                    i = child;
                }
            }
        }
        // After the decrement, size indexes the old last slot, which the swap above left holding
        // the removed node.
        F_2 removed = nodes[updater.get(this)];
        h_2.b(removed);
        removed.c(null);
        removed.W = -1;
        // Clears the vacated slot so the array keeps no reference to the removed node.
        nodes[updater.get(this)] = null;
        return removed;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            F_2[] nodes = this.heap;
            h_2.b(nodes);
            int parentIndex = (i - 1) / 2;
            F_2 parent = nodes[parentIndex];
            h_2.b(parent);
            F_2 node = nodes[i];
            h_2.b(node);
            if (parent.compareTo(node) <= 0) {
                return;
            }
            swap(i, parentIndex);
            i = parentIndex;
        }
    }
}
