/*
 * A mutable named node with text, insertion-ordered attributes and an ordered child list,
 * searchable among its direct children by exact name. findChildren gathers every match in list
 * order, while findChild stops at the first one. Both return null if iteration throws.
 */
package app.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TreeNode {
    public final String name;
    public String text;
    public Map<String, String> attributes;
    public List<TreeNode> children;

    /**
     * Starts with empty text and empty collections, so callers can add without null checks.
     */
    public TreeNode(String name) {
        this.name = name;
        this.children = new ArrayList<>();
        this.attributes = new LinkedHashMap<>();
        this.text = "";
    }

    public final List<TreeNode> findChildren(String name) {
        // A null name throws here, outside the try, instead of producing a null result.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        try {
            Iterable children = this.children;
            Collection destination = new ArrayList();
            for (Object element : children) {
                TreeNode child = (TreeNode) element;
                // With children a, b, a and name "a", both a nodes come back in their original
                // order.
                if (kotlin.jvm.internal.Intrinsics.areEqual(child.name, name)) {
                    destination.add(element);
                }
            }
            return (List) destination;
        } catch (Exception e) {
            return null;
        }
    }

    public final TreeNode findChild(String name) {
        try {
            Iterable children = this.children;
            TreeNode firstMatch = null;
            Iterator iterator = children.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    TreeNode child = (TreeNode) element;
                    // findChild skips the null check, so a null name matches the first child whose
                    // name is null.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(child.name, name)) {
                        continue;
                    } else {
                        firstMatch = (TreeNode) element;
                        break;
                    }
                } else {
                    break;
                }
            }
            TreeNode match = firstMatch;
            TreeNode result = match;
            if (result != null) {
                return result;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
