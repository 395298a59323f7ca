/*
 * Reads an XML list of named items with include and exclude rules, turns it into a table of which
 * item pairs may collide, and registers those pairs in a WCollisionGroup. loadItems first
 * validates the document against a schema and records item ids in document order, so each id's
 * position is its row and column in values. It then fills the table with a default and applies
 * each item's rules in turn. Finally it resolves each id to a structure through the resource
 * handler and adds every pair marked 1 to the group.
 */
package com.belmeza.collision.loader;

import com.belmeza.binding.collision.XCollisionItemList;
import com.belmeza.binding.collision.XCollisionItemsList;
import com.belmeza.binding.collision.XItem;
import com.belmeza.binding.collision.XItemRef;
import com.belmeza.collision.IWResourceHandler;
import com.belmeza.collision.WCollisionGroup;
import com.belmeza.collision.WCollisionStructure;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class WCollisionItemsLoader {
    /**
     * Lower-triangular pair table: values[i] has i cells, and values[i][j] with j < i holds 1 if
     * items i and j form a collision pair and 0 if not.
     */
    public int[][] values;
    public List<String> items = new ArrayList<String>();
    private final IWResourceHandler resourceHandler;
    private final WCollisionGroup collisionGroup;

    public WCollisionItemsLoader(IWResourceHandler resourceHandler) {
        this(resourceHandler, new WCollisionGroup());
    }

    public WCollisionItemsLoader(IWResourceHandler resourceHandler, WCollisionGroup collisionGroup) {
        this.resourceHandler = resourceHandler;
        this.collisionGroup = collisionGroup;
    }

    public WCollisionGroup getCollisionGroup() {
        return collisionGroup;
    }

    public void loadItems(InputStream stream) throws SAXException, JAXBException {
        final JAXBContext jaxbContext = JAXBContext.newInstance("com.belmeza.binding.collision");
        final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

        final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        final Schema schema =
                schemaFactory.newSchema(getClass().getResource("/com/belmeza/binding/collision_items.xsd"));

        // With the schema set, unmarshalling throws on a document that does not validate.
        unmarshaller.setSchema(schema);

        final JAXBElement<XCollisionItemsList> itemsDocument = (JAXBElement<XCollisionItemsList>) unmarshaller.unmarshal
                (stream);

        // If the root element is of another declared type, a message goes to stderr and the method
        // returns before items, values or the group are touched.
        if (!itemsDocument.getDeclaredType().equals(XCollisionItemsList.class)) {
            System.err.println("???");
            return;
        }

        final List<XItem> itemList = itemsDocument.getValue().getItems().getItem();

        // when any item declares includes, pairs are excluded by default
        final boolean oDefaultValue = collectItems(itemList);
        final int defaultValue = oDefaultValue
                ? 0
                : 1;

        final int itemsCount = items.size();
        values = new int[itemsCount][];

        for (int i = 0; i < itemsCount; i++) {
            values[i] = new int[i];
            Arrays.fill(values[i], defaultValue);
        }

        final int itemCount = itemList.size();

        // Rules are applied item by item in document order, excludes before includes, so a later
        // rule overwrites an earlier one on the same pair. Example: with items A, B, C and no
        // includes, every cell starts at 1; if A excludes B, values[1][0] becomes 0, and only C-A
        // and C-B are added.
        for (int i = 0; i < itemCount; i++) {
            final XItem currentItem = itemList.get(i);
            final XCollisionItemList excludeList = currentItem.getExclude();

            if (excludeList != null) {
                applyItemRefs(i, excludeList.getItem(), 0);
            }

            final XCollisionItemList includeList = currentItem.getInclude();

            if (includeList != null) {
                applyItemRefs(i, includeList.getItem(), 1);
            }
        }

        addCollisionPairs();
    }

    /**
     * Maps an unordered pair to its lower-triangle cell by putting the larger index first. An item
     * paired with itself has no cell, so it is reported and nothing is set.
     */
    private void setPairValue(int idx1, int idx2, int value) {
        if (idx1 > idx2) {
            values[idx1][idx2] = value;
        } else if (idx1 != idx2) {
            values[idx2][idx1] = value;
        } else {
            System.err.println("ERROR: " + items.get(idx1) + " vs " + items.get(idx2));
        }
    }

    /**
     * Takes refid entries directly and expands match entries through WExpander's prefix rule; a
     * match not ending in '*' contributes nothing. Only the first occurrence of the item's own id
     * is removed, so if the id appears twice (say from a refid and a matching pattern), the second
     * copy reaches setPairValue's self-pair report. Ids are found with indexOf, so a duplicated id
     * resolves to its first position.
     */
    private void applyItemRefs(int myIdx, List<XItemRef> refList, int value) {
        ArrayList<String> finalRefList = new ArrayList<String>();

        int refListSize = refList.size();

        for (int j = 0; j < refListSize; j++) {
            XItemRef ref = refList.get(j);

            if (ref.getRefid() != null) {
                finalRefList.add(ref.getRefid());
            } else if (ref.getMatch() != null) {
                List<String> refs = WExpander.expand(items, ref.getMatch());

                if (refs != null) {
                    finalRefList.addAll(refs);
                }
            }
        }

        finalRefList.remove(items.get(myIdx));

        final int itemCount = finalRefList.size();

        for (int j = 0; j < itemCount; j++) {
            String refId = finalRefList.get(j);
            int otherIdx = items.indexOf(refId);

            if (otherIdx != -1) {
                setPairValue(myIdx, otherIdx, value);
            } else {
                System.err.println("item not found: " + refId);
            }
        }
    }

    /**
     * Appends every id to items in document order and reports whether any item has an include
     * list.
     */
    private boolean collectItems(List<XItem> itemList) {
        boolean inclusive = false;
        int itemCount = itemList.size();

        for (int i = 0; i < itemCount; i++) {
            items.add(itemList.get(i).getId());

            if (!inclusive && itemList.get(i).getInclude() != null) {
                inclusive = true;
            }
        }

        return inclusive;
    }

    /**
     * Looks up each item once through the resource handler, and a null structure skips every pair
     * that involves it. Only cells with j < i are visited, so each unordered pair is added at most
     * once, with the higher-index item first.
     */
    private void addCollisionPairs() {
        int n = items.size();
        List<WCollisionStructure> collisionStructureList = new ArrayList<WCollisionStructure>(n);

        for (int i = 0; i < n; i++) {
            collisionStructureList.add(resourceHandler.getResource(items.get(i)));
        }

        n = values.length;

        for (int i = 0; i < n; i++) {
            int[] pairs = values[i];

            final WCollisionStructure collisionStructure = collisionStructureList.get(i);

            if (collisionStructure == null) {
                continue;
            }

            int pairsLength = pairs.length;
            for (int j = 0; j < pairsLength; j++) {
                if (pairs[j] != 0) {
                    final WCollisionStructure collisionStructure1 = collisionStructureList.get(j);

                    if(collisionStructure1 == null){
                        continue;
                    }                    
                    collisionGroup.addCollisionPair(collisionStructure, collisionStructure1);
                }
            }
        }
    }
}
