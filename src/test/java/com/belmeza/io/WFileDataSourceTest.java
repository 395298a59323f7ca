/*
 * Checks that a file data source creates a new source by resolving the given name in its own
 * file's folder. The expected path is canonicalized, so the absolute name must come out in
 * canonical form.
 */
package com.belmeza.io;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WFileDataSourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createResolvesBesideTheFile() throws Exception {
        File model = tmp.newFile("model.xml");
        IWDataSource sibling = new WFileDataSource(model.getPath()).create("part.xml");
        assertEquals(new File(tmp.getRoot(), "part.xml").getCanonicalPath(), sibling.getAbsoluteName());
    }
}
