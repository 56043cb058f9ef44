/*
 * Converts a list of nodes into their ids parsed as integers through ApplicationUtil, keeping list
 * order, and turns a null list into an empty one.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility to extract node IDs from lists of nodes.
 */
public class NodeIdExtractor {
  public static List<Integer> toNodeIds(List<? extends Node> nodes) {
    if (nodes == null)
      return new ArrayList<>();
    return nodes.stream()
      .map(n -> ApplicationUtil.parseInteger(n.getNodeId()))
      .collect(Collectors.toList());
  }
}
