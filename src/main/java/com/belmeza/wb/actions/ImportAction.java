/*
 * Imports a file into the world document through pluggable import filters and records the result
 * as an undoable edit. ImportAction listens to its lookup for a WorldDocument and enables itself
 * when a document or a selected RSNode is present. actionPerformed asks for a file and picks the
 * target node, and doImport does the same from code without a dialog. Both end in importFiles,
 * which runs the first filter that accepts the file, frames the camera on the imported bounds and
 * registers an ImportEdit holding the new objects' parent joints so undo and redo can detach and
 * reattach them.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKFileChooserFilter;
import com.belmeza.appkit.utils.Frustum;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.camera.WCameraPosition;
import com.belmeza.wb.ImportFilter;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbPreferences;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.windows.WindowManager;

public class ImportAction extends AbstractAction implements LookupListener
{

	private Lookup.Result<WorldDocument> documentResult;
	private Lookup context;
	private WorldDocument document;

	public ImportAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	public ImportAction(Lookup context)
	{
		super("ImportAction");
		AKContextAction.configure(this, "ImportAction");

		this.context = context;

		documentResult = context.lookupResult(WorldDocument.class);
		documentResult.addLookupListener(this);

		// Called once by hand so the document field and the enabled state are correct before the
		// first lookup change.
		resultChanged(null);
	}

	@Override
	public void resultChanged(LookupEvent ev)
	{
		final Collection<? extends WorldDocument> docs = documentResult.allInstances();

		if (docs.isEmpty())
			document = null;
		else
			document = docs.iterator().next();

		// A selected RSNode alone is enough, since actionPerformed can take the document from that
		// node.
		setEnabled(document != null || findSelectedNode() != null);
	}

	private RSNode findSelectedNode()
	{
		return context.lookup(RSNode.class);
	}

	// --------------------------------------------------------------------

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Get all registered import filters
		final Lookup global = Lookups.forPath("WorldBuilder/ImportFilters");
		final Collection<? extends ImportFilter> filters = global.lookupAll(
				ImportFilter.class);

		// Restore some user preferences
		final Preferences prefs = NbPreferences.forModule(getClass());
		// The chooser starts at the last file chosen, falling back to "." on first use.
		final File lastFile = new File(prefs.get("last_file", "."));

		// Build a file chooser app
		final JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The combined filter gathers every filter's extensions and is set as the default choice,
		// while each filter is also offered on its own.
		ExtensionFileFilter all = new ExtensionFileFilter();
		for (ImportFilter filter : filters)
		{
			final AKFileChooserFilter filterFilter = filter.getFileChooserFilter();
			all.addExtensions(filterFilter.getExtensionList());
			fc.addChoosableFileFilter(filterFilter);
		}
		all.buildDescription();
		fc.setFileFilter(all);
		fc.setSelectedFile(lastFile);

		// Show the file dialog
		final int result = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
		if (result != JFileChooser.APPROVE_OPTION)
			return;

		final File selected = fc.getSelectedFile();
		prefs.put("last_file", selected.toString());

		// Check where to import the file
		RSNode cNode = findSelectedNode();
		final WorldDocument cDoc;
		if (null != cNode)
			cDoc = cNode.getDocument();
		else if (null != document)
		{
			cNode = document.getNodeDelegate().getLookup().lookup(RSNode.class);
			cDoc = document;
		}
		else
			return;

		if (null == cNode || null == cDoc)
			return;

		importFiles(cDoc, cNode, selected, filters);
	}

	// --------------------------------------------------------------------

	public static void doImport(WorldDocument doc, RSNode node, File sourceFile)
	{
		// Get all registered import filters
		final Lookup global = Lookups.forPath("WorldBuilder/ImportFilters");
		final Collection<? extends ImportFilter> filters = global.lookupAll(
				ImportFilter.class);

		importFiles(doc, node, sourceFile, filters);
	}

	// --------------------------------------------------------------------
	private static void importFiles(WorldDocument doc, RSNode node, File file,
			Collection<? extends ImportFilter> filters)
	{
		final WEnvironment env = doc.getEnvironment();
		ImportEdit edit = null;
		final AWRS base = node.getRs();
		WOBB bounds = null;

		// Only the first filter that accepts the file runs. The loop stops after it even when its
		// doImport returns null, and then nothing is recorded.
		for (ImportFilter f : filters)
			if (f.canImport(file))
			{
				final List<AWRS> tmp = f.doImport(file, base);
				if (null != tmp)
				{
					edit = new ImportEdit(doc, base, tmp);

					final WBounds b = new WBounds();

					// Bounds cover only those children of base that the filter returned. Each
					// subtree's bounds are placed by its joint transform, and the union is then
					// wrapped in an axis-aligned box.
					for (AWJoint j : base.getChildren())
					{
						final AWRS rs = j.getChild();
						if (tmp.contains(rs))
							b.update(computeBounds(rs), j.getTransform());
					}

					bounds = WOBB.createAxisAligned(b);
				}
				break;
			}

		if (null != edit)
		{
			node.updateChildren();
			doc.getViewer().setBoundingVolume(env.getBoundingVolume());

			if (null != bounds)
			{
				WCameraManager cm = doc.getViewer().getCameraManager();

				Frustum frustum = new Frustum();
				frustum.update(cm.getCamera());

				// The camera moves only when the imported box is not fully inside the current view
				// frustum.
				if (!frustum.obbCompleteInFrustum(bounds))
					cm.animate(cm.fit(WCameraPosition.FRONT, bounds, 500L), null);
			}

			doc.setModified(true);
			doc.display();
			// The edit is only registered here, not run, because importFiles attaches nothing
			// itself and the objects stay as the filter left them.
			doc.getUndoRedoManager().addEditAndNotify(edit);
		}
	}

	// --------------------------------------------------------------------

	private static WBounds computeBounds(AWRS rs)
	{
		WBounds bounds = new WBounds();

		if (rs.getGeometricalBody() != null)
		{
			final WBounds tmp = rs.getGeometricalBody().getBounds();
			if (null != tmp)
				bounds.update(tmp);
		}

		for (AWJoint j : rs.getChildren())
			bounds.update(computeBounds(j.getChild()), j.getTransform());

		return bounds;
	}

	// --------------------------------------------------------------------
	/**
	 * Undo/redo implementation for the import operation.
	 */
	static class ImportEdit extends AbstractUndoableEdit
	{

		private WorldDocument doc;
		private List<AWRS> objects;
		private JDescriptor[] jdList;
		private AWRS parent;

		/**
		 * Each imported object must already have a parent joint, since its descriptor is taken
		 * from getParent and undo destroys that joint.
		 */
		public ImportEdit(WorldDocument doc, AWRS parent, List<AWRS> objects)
		{
			this.doc = doc;
			this.parent = parent;
			this.objects = objects;

			int len = objects.size();
			jdList = new JDescriptor[len];

			for (int i = 0; i < len; i++)
			{
				JDescriptor jd = new JDescriptor();
				jd.store(objects.get(i).getParent());
				jdList[i] = jd;
			}
		}

		// ------------------------------------------------------------------

		@Override
		public void die()
		{
			super.die();
			doc = null;
			// This is the list the filter returned, and it is cleared in place.
			objects.clear();
			objects = null;
			Arrays.fill(jdList, null);
			jdList = null;
		}

		// ------------------------------------------------------------------

		@Override
		public void redo() throws CannotRedoException
		{
			super.redo();

			final WEnvironment env = doc.getEnvironment();

			// Objects go back into the environment before their joints are recreated from the
			// stored descriptors.
			env.addObjects(objects);

			for (JDescriptor jd : jdList)
				jd.create();

			// Requires the parent object to still have a node in the document, as the result is
			// cast and used directly.
			final RSNode node = (RSNode) doc.findNode(parent);
			node.updateChildren();
			doc.getViewer().setBoundingVolume(env.getBoundingVolume());
			doc.setModified(true);
			doc.display();
		}

		// ------------------------------------------------------------------

		@Override
		public void undo() throws CannotUndoException
		{
			super.undo();

			final WEnvironment env = doc.getEnvironment();

			// Joints are destroyed before the objects leave the environment, the reverse of the
			// order in redo.
			for (AWRS rs : objects)
				rs.getParent().destroy();

			env.removeObjects(objects);
			final RSNode node = (RSNode) doc.findNode(parent);
			node.updateChildren();
			doc.getViewer().setBoundingVolume(env.getBoundingVolume());

			doc.setModified(true);
			doc.display();
		}
	}

	// --------------------------------------------------------------------
	static final class ExtensionFileFilter extends FileFilter
	{

		/**
		 * Extensions are stored lower-cased and matched against lower-cased file names, so
		 * matching ignores case.
		 */
		private final List<String> extensions = new ArrayList<>();
		private String description = "All files";

		final void addExtensions(String[] e)
		{
			for (int i = 0, n = e.length; i < n; i++)
				extensions.add(e[i].toLowerCase());
		}

		/**
		 * With extensions ".obj" and ".stl" the description becomes "All files (*.obj, *.stl)".
		 * With none it is "All files ()", and until this runs it stays "All files".
		 */
		final void buildDescription()
		{
			StringBuilder work = new StringBuilder();

			work.append("All files (");

			for (int i = 0, n = extensions.size(); i < n; i++)
			{
				if (i != 0)
					work.append(", ");
				work.append("*").append(extensions.get(i));
			}

			work.append(")");

			description = work.toString();
		}

		@Override
		public final boolean accept(File f)
		{
			// Directories are accepted so the chooser can still navigate into folders.
			if (f.isDirectory())
				return true;

			String fn = f.getName().toLowerCase();

			for (int i = 0, n = extensions.size(); i < n; i++)
			{
				if (fn.endsWith(extensions.get(i)))
					return true;
			}

			return false;
		}

		@Override
		public final String getDescription()
		{
			return description;
		}
	}
}
