/*
 * Holds a native work space, created with a given precision, together with Java lists of the
 * pieces and tools registered in it. Adding or removing a piece or tool updates the native side
 * through WVxLibrary and also updates the matching list. Each added piece gets a back-reference to
 * the work space. Lookups by body compare bodies by identity, not by equals. Statistics, triangle
 * counts and memory usage are summed from the lists, and dispose detaches everything before the
 * base dispose runs.
 */
package com.belmeza.vxn;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.utils.IWProgressMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WVxWorkSpace extends WVxNative {

	/**
	 * This is the default precision used by addPiece(body), and the constructor also passes it to
	 * the native work space.
	 */
	private final float precision;
	private List<WVxTool> tools = new ArrayList<WVxTool>();
	private List<WVxPiece> pieces = new ArrayList<WVxPiece>();

	public WVxWorkSpace(float precision) {
	    super(WVxLibrary.newWorkSpace(precision));
	    this.precision = precision;
	}

	public double getPrecision() {
	    return precision;
	}

	public WVxPiece addPiece(WGeometricalBody body) {
	    return addPiece(body, precision);
	}
	
    public WVxPiece addPiece(WGeometricalBody body, float precision) {
        WVxPiece piece = WVxFactory.buildPiece(body, precision);
        addPiece(piece);
        return piece;
    }

	public void addPiece(WVxPiece piece) {
	    // The native call receives the body's reference system id with the piece's native pointer.
	    // The Java list and the back-reference are updated only after that call.
	    WVxLibrary.WorkSpace_addPiece(pointer, piece.getBody().getRefSys().getId(), piece.pointer);
		pieces.add(piece);
		piece.setWorkSpace(this);
	}

	public void removePiece(WGeometricalBody body) {
	    // The loop breaks right after the removal, so it stops iterating a list that
	    // removePiece(piece) has just changed. The matched piece is then also disposed.
	    for (WVxPiece piece : pieces) {
	        if(piece.getBody() == body) {
	            removePiece(piece);
	            piece.dispose();
	            piece.setWorkSpace(null);
	            break;
	        }
	    }
	}

	public boolean removePiece(WVxPiece piece) {
		boolean removed = pieces.remove(piece);
		if (removed) {
			WVxLibrary.WorkSpace_removePiece(pointer, piece.pointer);
			piece.setWorkSpace(null);
		}
		return removed;
	}

	public WVxTool addTool(WGeometricalBody body) {
		IWGeometryData data = body.getGeometryData();
		if (data instanceof WParametricData) {
			WParametricData parametricData = (WParametricData) data;
			// create native parametric:
			WVxParametric nativeParametric = WVxParametricAdapter.adapt(parametricData.parametric, body.getLengthUnitFactor());
			
      // If the adapter returns null or the native handle is zero, the method prints an error and
      // returns a null tool, and nothing is added to the list.
      if ( nativeParametric == null ) {
        System.err.println("WVxWorkSpace.addTool: error no parametric built");
        return null;
      }
			
			long instance = WVxLibrary.WorkSpace_createTool(pointer, body.getRefSys().getId(), nativeParametric.pointer);
      
      if ( instance == 0L ) {
        System.err.println("WVxWorkSpace.addTool: error no tool built");
        return null;
      }
			
			WVxTool tool = new WVxTool(body, instance);
			
			// The native parametric is disposed only after WorkSpace_createTool has used its
			// pointer.
			nativeParametric.dispose();
			
			// set tool color :
			// transfer the ambient color component from the body's appearance to the tool:
			tool.setColor(parametricData.appearance.ambientColor);
			tools.add(tool);
			return tool;
		}

		// A body whose geometry data is not parametric gets no tool.
		return null;
	}

  public void removeTool(WGeometricalBody body) {
      // Tools are matched by identity, as in removePiece(body). The tool is removed from the
      // native work space and from the list, and then disposed.
      for (WVxTool tool : tools) {
          if(tool.getBody() == body) {
              removeTool(tool);
              tool.dispose();
              break;
          }
      }
  }

	void notifyPiecesGeometryChanged() {
		for (WVxPiece piece : pieces) {
			piece.notifyGeometryChanged();
		}
	}

	public boolean removeTool(WVxTool tool) {
		boolean removed = tools.remove(tool);
		if (removed) {
			WVxLibrary.WorkSpace_removeTool(pointer, tool.pointer);
		}
		return removed;
	}

	public void setSkip(int skip, IWProgressMonitor progressMonitor) {
	    Iterator<WVxPiece> it = pieces.iterator();
	    while (it.hasNext()) {
			WVxPiece piece = it.next();
			// Null entries in the list are skipped, and every other piece gets the same skip
			// value.
			if(null != piece) {
			   piece.setSkip(skip); 
			}
	    }
	}

	public int getPieceCount() {
		return pieces.size();
	}

	public WVxPiece getPiece(int index) {
		return pieces.get(index);
	}
	
	public WVxPiece findPiece(WGeometricalBody body) {
	    for (WVxPiece piece : pieces) {
            if(piece.getBody() == body) {
                return piece;
            }
        }
	    return null;
	}

	public boolean splitPiece(WGeometricalBody body) {
		WVxPiece piece = findPiece(body);
		if (piece != null) {
			WVxLibrary.WorkSpace_splitPiece(pointer, piece.pointer);
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void dispose(long id) {
	    WVxLibrary.disposeWorkSpace(id);
	}

	@Override
	public void dispose() {
	    
	    // Tools and pieces are only detached here and have their pointers set to zero; pieces also
	    // lose their renderers and listeners. Both lists are cleared before the base dispose runs
	    // last.
	    for (WVxTool tool : tools) {
	        tool.removeListeners();
	        tool.pointer = 0L;
        }
	    
		tools.clear();
		for (WVxPiece piece : pieces) {
		    piece.disposeRenderer();
            piece.removeListeners();
            piece.setWorkSpace(null);
            piece.pointer = 0L;
        }
		pieces.clear();
		super.dispose();
	}

	void collectStats(WVxVoxelsEngine.Stats stats) {
		// Counts are added to whatever the Stats object already holds, so one Stats can accumulate
		// totals over several work spaces.
		stats.pieceCount += pieces.size();
		
		for (WVxPiece piece : pieces) {
            if(piece.isActive()) {
                stats.activePieceCount++;
            }
		}
		
		stats.toolCount += tools.size();
		
		for (WVxTool tool : tools) {
		    if(tool.isActive()) {
		        stats.activeToolCount++;
		    }
        }
	}

	boolean performWork() {
		return WVxLibrary.WorkSpace_performWork(pointer);
	}

    public long getTriangleCount() {
        long triangleCount = 0;
        for (WVxPiece piece : pieces) {
            triangleCount += piece.getTriangleCount();
        }
        return triangleCount;
    }

    public long getMemoryUsage() {
        long memoryUsage = 0;
        for (WVxPiece piece : pieces) {
            memoryUsage += piece.getMemoryUsage();
        }
        return memoryUsage;
    }

    
}
