/*
 * Splits items into groups whose members are pairwise unrelated, so that every unrelated pair
 * shares at least one group. The constructor builds symmetric neighbor lists from the relation map
 * and marks related pairs with -1 in a lower-triangular matrix. It then runs computeGroups and
 * buildGroupsList. Each group adds one to the cells of its pairs, so a cell holds -1 for a related
 * pair and otherwise the number of groups covering that pair. Groups are kept as index lists in
 * cliques and as names in groups.
 */
package com.belmeza.collision.loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class WGroupsBuilder {
    private final ArrayList<ArrayList<Integer>> cliques = new ArrayList<ArrayList<Integer>>();
    private final HashMap<Integer, ArrayList<Integer>> neighbors = new HashMap<Integer, ArrayList<Integer>>();
    private final List<String> names = new ArrayList<String>();
    private final int itemCount;
    /**
     * Row i holds cells for j < i, except row 0, which has a single cell set to -1 so that
     * findPendingRow never inspects it.
     */
    private final int[][] conflictMatrix;
    private ArrayList<ArrayList<String>> groups = new ArrayList<ArrayList<String>>();

    /**
     * Needs at least one item, because row 0 is assigned directly. Names are located with indexOf,
     * so a duplicate name resolves to its first position, and keys or related names not in items
     * are skipped.
     */
    public WGroupsBuilder(ArrayList<String> items, HashMap<String, ArrayList<String>> relations) {
        this.itemCount = items.size();
        names.addAll(items);
        conflictMatrix = new int[itemCount][];
        conflictMatrix[0] = new int[1];
        int i;

        for (i = 1; i < itemCount; i++) {
            conflictMatrix[i] = new int[i];
        }

        for (i = 0; i < itemCount; i++) {
            ArrayList<Integer> neighbs = new ArrayList<Integer>();
            neighbors.put(new Integer(i), neighbs);
        }

        for (String nm: relations.keySet()) {
            ArrayList<String> rells = relations.get(nm);
            Integer nmIdx = names.indexOf(nm);
            ArrayList<Integer> nbIdx = neighbors.get(nmIdx);

            if (nbIdx == null) {
                continue;
            }

            i = 0;
            int rlLength = rells.size();

            while (i < rlLength) {
                final String rll = rells.get(i);
                Integer rllIdx = names.indexOf(rll);

                // Related names missing from items give index -1 and are skipped. The second check
                // compares Integer references rather than values.
                if ((rllIdx != -1) && (rllIdx != nmIdx) && (!nbIdx.contains(rllIdx))) {
                    nbIdx.add(rllIdx);
                }

                // Adds the reverse link, so that either endpoint's neighbor list reports the
                // relation.
                if ((rllIdx != null) && (rllIdx != -1) && (nmIdx != null) && (!neighbors.get(rllIdx).contains(nmIdx))) {
                    neighbors.get(rllIdx).add(nmIdx);
                }

                i++;
            }
        }

        conflictMatrix[0][0] = -1;
        Set<Integer> nKS = neighbors.keySet();

        // Each related pair becomes -1 in the cell whose row is the larger index. A self-relation
        // has no cell and is ignored.
        for (int nk : nKS) {
            ArrayList<Integer> nN = neighbors.get(nk);
            int nNs = nN.size();

            for (i = 0; i < nNs; i++) {
                int nni = nN.get(i);

                if (nk > nni) {
                    conflictMatrix[nk][nni] = -1;
                } else if (nk < nni) {
                    conflictMatrix[nni][nk] = -1;
                }
            }
        }

        computeGroups();
        buildGroupsList();
    }

    /**
     * Maps each clique's indices to names, keeping clique order and member order.
     */
    public void buildGroupsList() {
        final int n = cliques.size();

        for (int i = 0; i < n; i++) {
            ArrayList<String> aGrp = new ArrayList<String>();
            ArrayList<Integer> clique = cliques.get(i);
            int clLength = clique.size();

            for (int j = 0; j < clLength; j++) {
                int ck = clique.get(j);
                aGrp.add(names.get(ck));
            }

            groups.add(aGrp);
        }
    }

    public ArrayList<ArrayList<String>> getGroups() {
        return groups;
    }

    /**
     * Starts with a greedy group from item 0 and repeats it from each row whose cells are all
     * uncovered or related, until such a row gains no cover. Then it adds groups until every
     * unrelated pair is covered at least
     * once.
     */
    private void computeGroups() {
        int nextAvail = 0;
        boolean finished = false;

        while (!finished) {
            buildCycleGroup(nextAvail);
            int pending = findPendingRow();

            // Stops when no row qualifies or the same row comes back. buildCycleGroup depends only
            // on its start and the neighbor lists, so starting from the same row would repeat the
            // same walk.
            if ((pending == -1) || (pending == nextAvail)) {
                finished = true;
            }

            nextAvail = pending;
        }

        for (int i = 0; i < itemCount; i++) {
            buildGroupFrom(i);
        }
    }

    /**
     * Returns the first row from 1 upward that has at least one uncovered cell and no covered
     * cell, meaning every cell is 0 or -1. Returns -1 when no row qualifies.
     */
    private int findPendingRow() {
        for (int i = 1; i < itemCount; i++) {
            int firstZeros = 0;
            int firstNegatives = 0;
            int[] iRow = conflictMatrix[i];
            int length = iRow.length;

            for (int j = 0; j < length; j++) {
                if (conflictMatrix[i][j] == 0) {
                    firstZeros++;
                }

                if (conflictMatrix[i][j] == -1) {
                    firstNegatives++;
                }
            }

            if (firstZeros > 0) {
                if (firstZeros + firstNegatives == length) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Builds one greedy group by walking from begin cyclically through all other indices, taking
     * each index that is related to no member taken so far. Example: items A, B, C with A related
     * to B give [0, 2] from begin 0, which marks cell [2][0].
     */
    private void buildCycleGroup(int begin) {
        ArrayList<Integer> cycleGroup = new ArrayList<Integer>();
        cycleGroup.add(new Integer(begin));
        int next;

        if (begin == itemCount - 1) {
            next = 0;
        } else {
            next = begin + 1;
        }

        while (next != begin) {
            boolean found = false;

            for (int i = 0, m = cycleGroup.size(); (i < m) && !found; i++) {
                found = isAdjacent(next, cycleGroup.get(i));
            }

            if (!found) {
                cycleGroup.add(new Integer(next));
            }

            if (next + 1 < itemCount) {
                next++;
            } else {
                next = 0;
            }
        }

        markConflicts(cycleGroup);
        cliques.add(cycleGroup);
    }

    /**
     * Adds one to the cell of every pair in the group. Members are mutually unrelated, so no -1
     * cell is touched.
     */
    private void markConflicts(ArrayList<Integer> group) {
        int m = group.size();
        int i;
        int j;

        for (i = 0; i < m - 1; i++) {
            int first = group.get(i);

            for (j = i + 1; j < m; j++) {
                int second = group.get(j);

                if (first > second) {
                    conflictMatrix[first][second]++;
                } else if (first < second) {
                    conflictMatrix[second][first]++;
                }
            }
        }
    }

    /**
     * Repeatedly builds a group from begin plus the later items whose pair with begin is still
     * uncovered and that are unrelated to members already chosen. The first such item always
     * joins, so each round covers at least one new pair with begin, and the loop ends once none is
     * left. Continuing the example, begin 1 gives [1, 2], so the final groups are [A, C] and [B,
     * C].
     */
    private void buildGroupFrom(int begin) {
        boolean needNewGroup = true;

        while (needNewGroup) {
            ArrayList<Integer> group = new ArrayList<Integer>();
            group.add(new Integer(begin));

            for (int i = 0; i < itemCount; i++) {
                if ((begin < i) && (conflictMatrix[i][begin] == 0)) {
                    boolean found = false;

                    for (int j = 0, n = group.size(); (j < n) && !found; j++) {
                        found = isAdjacent(i, group.get(j));
                    }

                    if (!found) {
                        group.add(new Integer(i));
                    }
                }
            }

            if (group.size() > 1) {
                markConflicts(group);
                cliques.add(group);
            } else {
                needNewGroup = false;
            }
        }
    }

    /**
     * Checks only idx1's list; an index with no list counts as unrelated.
     */
    private boolean isAdjacent(int idx1, int idx2) {
        ArrayList<Integer> ad = neighbors.get(new Integer(idx1));

        if (ad == null) {
            return false;
        }

        return ad.contains(new Integer(idx2));
    }
}
