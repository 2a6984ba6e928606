/*
 * Empty abstract base whose type bound ties each node to its own subtype.
 */
package tree;

public abstract class TreeNode<N extends TreeNode<? extends N>> {
   public TreeNode() {
   }
}
