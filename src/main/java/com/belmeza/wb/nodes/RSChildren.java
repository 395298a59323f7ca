package com.belmeza.wb.nodes;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.wb.WorldDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Children of an {@link RSNode}: a {@link FrameNode} for each frame of the reference system,
 * then an {@link RSNode} for each object joined below it. Keys are the frames and the child
 * objects themselves, so a refresh keeps the nodes of the ones still present.
 */
final class RSChildren extends Children.Keys<Object>
{
  private final WorldDocument document;

  private AWRS rs;

  RSChildren(WorldDocument document, AWRS rs)
  {
    this.document = document;
    this.rs = rs;
  }

  void setRs(AWRS rs)
  {
    this.rs = rs;
  }

  /**
   * Rebuilds the keys from the current frames and child joints of the reference system.
   * (Children.Array.refresh is final and protected, hence the name.)
   */
  void refreshKeys()
  {
    final List<Object> keys = new ArrayList<Object>();

    if (rs != null)
    {
      keys.addAll(rs.getFrames());
      for (AWJoint joint : rs.getChildren())
        keys.add(joint.getChild());
    }
    setKeys(keys);
  }

  @Override
  protected void addNotify()
  {
    refreshKeys();
  }

  @Override
  protected void removeNotify()
  {
    setKeys(Collections.emptySet());
  }

  @Override
  protected Node[] createNodes(Object key)
  {
    if (key instanceof WFrame)
    {
      final FrameNode node = new FrameNode(document, (WFrame)key);

      node.updateDisplayName();
      return new Node[] { node };
    }
    if (key instanceof AWRS)
    {
      final RSNode node = new RSNode(document, (AWRS)key);

      node.setParentRs(rs);
      return new Node[] { node };
    }
    return null;
  }
}
