package com.belmeza.viewer.render.body;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.buffer.WGLBufferMemory;
import com.belmeza.viewer.render.material.WGLAppearance;

import java.util.ArrayList;
import java.util.Collections;

import javax.media.opengl.GL;

/**
 * A renderer that renders transparent shapes.
 */
public class WTransparentRenderer extends AWDefaultShapeRenderer {
    
    // Every face of every shape to be rendered
    private ArrayList<WFace> faces = new ArrayList<WFace>();
    /**
     * Running total of faces over all added shapes; only a capacity hint, reset to the exact list
     * size on rebuild.
     */
    private int faceCount = 0;
    /**
     * Set on add or remove so the flat face list is rebuilt lazily before the next depth sort, not
     * on every change.
     */
    private boolean facesDirty = false;
    private final WHMatrix modelView = new WHMatrix();

    @Override
    public int getLayer() {
	return IWRenderer.TRANSPARENT;
    }
    
    @Override
    public void add(WGLShape shape) {
        super.add(shape);
        
        // Assumes the shape's face list is already built when added; removal subtracts the same
        // size, so the list must not change in between.
        faceCount += shape.getFaces().size();
        facesDirty = true;
    }
    
    @Override
    public void remove(WGLShape shape) {
        super.remove(shape);
        
        faceCount -= shape.getFaces().size();
        facesDirty = true;
    }
    
    @Override
    public void clear() {
        super.clear();
        
        faces.clear();
        faceCount = 0;
        facesDirty = false;
    }
   
    private void rebuildFaceList() {
        faces.clear();
        faces.ensureCapacity(faceCount);
        for (WGLShape shape : shapes)
            faces.addAll(shape.getFaces());
        faceCount = faces.size();
        facesDirty = false;
    }
    
    @Override
    public void render(GL gl, WView glView) {
	// Depth testing stays on so transparent faces are still hidden behind opaque geometry drawn
	// earlier.
	gl.glEnable(GL.GL_DEPTH_TEST);
	gl.glEnable(GL.GL_BLEND);
	
	gl.glEnable(GL.GL_LIGHTING);
	
	// Disable depth writes so that transparent shapes don't obscure each other
	gl.glDepthMask(false);
	
	// While the view is at rest, faces are depth-sorted and drawn one by one; while it is
	// adjusting, whole shapes are drawn unsorted with culling off so back faces show.
	if (!glView.isAdjusting()) {
		glView.glCamera.getModelView(modelView);
		updateFaceDepths(modelView);
		
		renderFaces(gl, glView, GL.GL_FRONT);
	} else {
	    gl.glDisable(GL.GL_CULL_FACE);
	    renderShapes(gl, glView, faceDelegate);
	    gl.glEnable(GL.GL_CULL_FACE);
	}
	
	// Restore depth writes
	gl.glDepthMask(true);
    }
    
    private void renderFaces(GL gl, WView glView, int renderMode) {
    // State caches: GL state is changed only when the shape, body or buffer differs from the
    // previous face, since sorted faces of one shape are usually interleaved with others.
    WGLShape lastShape = null;
    WGLBody lastBody = null;
    WGLBufferMemory lastMemory = null;
    WGLAppearance lastAppearance = null;
    
    final int size = faces.size();
    for (int x=0; x<size; x++) {
	    WFace face = faces.get(x);
	    WGLShape shape = face.shape;
	    
	    // Apply appearance from the shape, if necessary
	    if (shape != lastShape) {
		// Appearances that compare equal are not re-applied, even across different shapes.
		if (lastAppearance == null || lastAppearance.compareTo(shape.glAppearance) != 0) {
		    // Apply the material change
		    shape.glAppearance.render(gl, glView, renderMode);
		    lastAppearance = shape.glAppearance;
		}
		
		lastShape = shape;
	    }
	    
	    final WGLBody body = shape.glBody;
	    if (body != lastBody) {
		// Restore the previous body's transform
		if (lastBody != null) {
		    // Each body pushes one matrix; popping before the next push keeps the stack depth at
		    // one.
		    gl.glPopMatrix();
		    
		    if (lastBody.scaled) {
			gl.glDisable(GL.GL_RESCALE_NORMAL);
		    }
		}
		
		// Position the element in the geometry
		gl.glPushMatrix();
		gl.glMultMatrixf(body.matrix.values, 0);
		
		if (body.scaled) {
		    float xScale = body.scale.x;
		    float yScale = body.scale.y;
		    float zScale = body.scale.z;

		    // Pre-translate so that the scaling is applied about the body's center
		    gl.glTranslatef(body.center.x*(1f-xScale), body.center.y*(1f-yScale), body.center.z*(1f-zScale));
		    gl.glScalef(xScale, yScale, zScale);
		    
		    // Scale the normals appropriately
		    gl.glEnable(GL.GL_RESCALE_NORMAL);
		}
		
		lastBody = body;
	    }
	    
	    WGLBufferMemory memory = shape.glBufferElement.glBufferMemory;
	    if (memory != lastMemory) {
		// Unbind any memory we were using
		if (lastMemory != null) {
		    lastMemory.unbind(gl);
		}
		
		// A shape whose memory is not yet valid is skipped; lastMemory becomes null so the next
		// face retries binding.
		if (memory.isValid()) {
		    // Bind the shape's buffer memory
		    memory.bind(gl, glView);
		} else {
		    // This shape isn't ready to be rendered,
		    // so skip to the next
		    memory = null;
		}
		
		// Update current memory
		lastMemory = memory;
	    }
	    
	    // Render the face only if the memory is valid
	    if (memory != null && memory.isValid()) {
		shape.glBufferElement.renderFace(gl, face);
	    }
	}
	
	// Undo the last body's push and normal rescaling, which the loop leaves pending.
	if (lastBody != null) {
	    gl.glPopMatrix();
	    
	    if (lastBody.scaled)
		gl.glDisable(GL.GL_RESCALE_NORMAL);
	}

	// Unbind the current memory
	if (lastMemory != null) {
	    lastMemory.unbind(gl);
	}
    }
    
    @Override
    public WShapeRendererType getType() {
	return WShapeRendererType.TRANSPARENT;
    }
    
    /**
     * Updates the depth value to the specified model view and sorts the faces
     * @param modelview the current model view
     */
    private void updateFaceDepths(WHMatrix modelview) {
        if (facesDirty) rebuildFaceList();
        
        // Body matrix times view, so face depths are measured in eye space.
        WHMatrix combined = new WHMatrix();
        WGLBody lastBody = null;
        for (WGLShape shape : shapes) {
            final WGLBody body = shape.glBody;
            // Consecutive shapes sharing a body reuse the combined matrix.
            if (body != lastBody) {
                body.matrix.get(combined);
                combined.preMultiply(modelview);
                lastBody = body;
            }
            
            shape.updateFaceDepths(combined);
        }
        // Sorting relies on WFace's natural ordering by the depths just updated.
        Collections.sort(faces); // sort by depth
    }
    
    private final ShapeRendererDelegate faceDelegate = new ShapeRendererDelegate() {
        
        @Override
        public void renderShape(GL gl, WView glView, WGLShape shape) {
            shape.glAppearance.render(gl, glView, GL.GL_FRONT_AND_BACK);
            shape.glBufferElement.render(gl, glView);
        }
    };
}
