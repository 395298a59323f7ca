/*
 * Imports files dropped onto a target into the WorldDocument given at construction. drop accepts
 * either a Java file list or plain text with one URI per CRLF-separated line, which it turns into
 * existing local files. It passes every file to ImportAction.doImport together with the document's
 * node delegate cast to RSNode. Drops offering neither flavor are neither accepted nor rejected
 * here.
 */
package com.belmeza.wb.actions;

import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports files into the document.
 */
public class FileDropListener extends DropTargetAdapter
{

    private WorldDocument doc;

    public FileDropListener(WorldDocument doc)
    {
        this.doc = doc;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void drop(DropTargetDropEvent dtde)
    {
        Transferable transf = dtde.getTransferable();
        boolean isFList = dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
        boolean isSList = dtde.isDataFlavorSupported(DataFlavor.stringFlavor);
        if(isFList || isSList)
        {
            try
            {
                // The drop is accepted before reading the data, so a failure later completes it
                // as unsuccessful.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                // When both flavors are offered, the file list wins.
                if(isFList)
                {
                    List<File> result = (List) transf.getTransferData(DataFlavor.javaFileListFlavor);
                    importFiles(result);
                }
                else
                {
                    String data = (String) transf.getTransferData(DataFlavor.stringFlavor);
                    ArrayList<File> result = new ArrayList<File>();
                    // For example, "file:/a.wrl\r\nfile:/b.ptx" gives two entries. Text separated
                    // only by "\n" stays a single entry and is then dropped as an invalid URI.
                    String lst[] = data.split("\r\n");

                    for(int i = 0; i < lst.length; i++)
                    {
                        try
                        {
                            // new File(URI) throws IllegalArgumentException for a URI that is not
                            // an absolute file URI, and such lines are skipped silently. Lines
                            // naming missing files are skipped as well.
                            File f = new File(new URI(lst[i]));
                            if(f.exists())
                            {
                                result.add(f);
                            }

                        }
                        catch(URISyntaxException ex)
                        {

                        }
                        catch(IllegalArgumentException ex)
                        {

                        }

                    }
                    importFiles(result);
                }
                // Reached only if reading and every import succeeded. Any exception marks the
                // whole drop as unsuccessful, even if some files were already imported.
                dtde.dropComplete(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                dtde.dropComplete(false);
            }

            return;
        }  
       
    }
    private void importFiles(List<File> files){
        
        for(File f: files){
            // Every file is imported under the same document node, fetched again for each file.
            RSNode monitor=(RSNode)doc.getNodeDelegate();
            ImportAction.doImport(doc,monitor,f);
        }
    }
}
