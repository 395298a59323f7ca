/*
 * Draws and operates on-screen handles that move, resize and rotate one widget's 2D transform
 * inside an OpenGL viewer. While active, the manipulator registers itself as a renderer and as a
 * mouse listener on the viewer. It stashes the selection manager's tool and gives it back on
 * deactivation. Hovering hit-tests handles to set focus and cursor. A press picks the active
 * handler, drags feed it pointer positions, and release commits. Every handler reads and writes
 * one shared HandlingState holding size, transform, rotation center, snap steps and modifier
 * flags, and commits announce the result through property change events.
 */
package com.belmeza.te.nodes.panels;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;
import com.belmeza.appkit.tools.ToolAction;
import com.belmeza.matrix.W3Vector;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.panels.manipulators.Handler;
import com.belmeza.te.nodes.panels.manipulators.HandlerTextureMap;
import com.belmeza.te.nodes.panels.manipulators.HandlingState;
import com.belmeza.te.nodes.panels.manipulators.MoveHandler;
import com.belmeza.te.nodes.panels.manipulators.ResizeHandler;
import com.belmeza.te.nodes.panels.manipulators.RotationCenterHandler;
import com.belmeza.te.nodes.panels.manipulators.RotationHandler;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.widgets.WGLUtils;
import com.belmeza.tnglib.runtime.widgets.WidgetTransform;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.media.opengl.GL;

public class TransformManipulator
   implements IWRenderer, MouseListener, MouseMotionListener
{
   /**
    * Fired by commitTransform with the state's WidgetTransform as the new value and null as the
    * old one, so PropertyChangeSupport always delivers it.
    */
   public static final String PROP_TRANSFORM = "transform";
   /**
    * Fired right after PROP_TRANSFORM with the state's interpolation center vector as the new
    * value.
    */
   public static final String PROP_ROTATION_CENTER = "rotationCenter";


   /**
    * Passed to every handler call, so handlers and this class see the same size, transform and
    * snapping settings.
    */
   private HandlingState state = new HandlingState();
   private ResizeHandler[] resizeHandlers;
   private RotationHandler[] rotationHandlers;
   private MoveHandler moveHandler;
   private RotationCenterHandler rotationCenterHandler;
   private float handleSize = 8;
   /**
    * Set by a press that hits a handler and cleared on release; while non-null, render draws the
    * box in activeColor and hides most handles.
    */
   private Handler activeHandler;
   /**
    * Remembers the focused handler from hovering so its focus can be cleared once the pointer
    * leaves it.
    */
   private Handler hoverHandler;

   private AnimationDocument document;
   private ToolAction previousTool;
   private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );

   private WWidgetElement widget;

   private float[] activeColor = {0, 1, 0};
   private float[] idleColor = {0, 0, 0};

   private Texture texture;
   private HandlerTextureMap textureMap;
   /**
    * Starts at 0; a render call with a different context id re-uploads the handle texture.
    */
   private int lastRenderContextId;

   private int texFilter = GL.GL_LINEAR;


   /**
    * Handle sets are sized from handleSize, and each resize, rotation and rotation-center handle
    * gets its origin in the shared texture map; the move handler gets none.
    */
   public TransformManipulator()
   {
      resizeHandlers = ResizeHandler.createDefaultSet( handleSize );
      rotationHandlers = RotationHandler.createDefaultSet( handleSize );

      moveHandler = new MoveHandler();
      rotationCenterHandler = new RotationCenterHandler();
      rotationCenterHandler.setSensibleArea( handleSize );


      textureMap = new HandlerTextureMap();
      textureMap.setTextureOrigins( resizeHandlers );
      textureMap.setTextureOrigins( rotationHandlers );
      textureMap.setTextureOrigins( rotationCenterHandler );
   }

   /**
    * The state keeps radians, and this API speaks degrees: setAngleStep(15) stores about 0.2618,
    * which reads back as 15.
    */
   public double getAngleStep()
   {
      return Math.toDegrees( state.getAngleStep() );
   }

   public void setAngleStep( double step )
   {
      state.setAngleStep( Math.toRadians( step ) );
   }

   public double getLengthStep()
   {
      return state.getLengthStep();
   }

   public void setLengthStep( double step )
   {
      state.setLengthStep( step );
   }

   /**
    * True only between a press that hit a handler and the following release.
    */
   public boolean isAdjusting()
   {
      if( activeHandler != null )
      {
         return true;
      }
      return false;
   }

   /**
    * Activates the manipulator.
    */
   public void activate( AnimationDocument document )
   {
      // Tears down any earlier activation first, so listeners and the renderer are not registered
      // twice.
      if( document != null )
      {
         deactivate();
      }

      this.document = document;

      WViewer viewer = this.document.getViewer();
      viewer.getRootRenderer().addRenderer( this );
      Component c = viewer.getControl();
      c.addMouseListener( this );
      c.addMouseMotionListener( this );

      state.setScreenSize( document.getHudManager().getScreenSize() );

      // Clearing the active tool keeps the selection tool from handling the same mouse events
      // while handles are shown.
      previousTool = document.getSelectionManager().getActiveTool();
      document.getSelectionManager().setActiveTool( null );
   }

   /**
    * Replaces the state's transform and copies the center's values into the state's own vector,
    * then commits so listeners hear the new values at once.
    */
   public void setValues( WidgetTransform t, W3Vector interpolationCenter )
   {
      state.setTransform( t );
      state.getInterpolationCenter().setValues( interpolationCenter );
      commitTransform();
   }

   /**
    * Deactivates the current manipulator.
    */
   public void deactivate()
   {
      // A zero size makes render return early until a widget is set again.
      state.setSize( new Dimension( 0, 0 ) );

      if( document != null )
      {
         document.getSelectionManager().setActiveTool( previousTool );

         WViewer viewer = document.getViewer();
         Component component = viewer.getControl();
         component.removeMouseListener( this );
         component.removeMouseMotionListener( this );
         component.setCursor( null );
         viewer.getRootRenderer().removeRenderer( this );

         document = null;
      }

      // Detaches the size listener from the current widget.
      setWidget( null );
      previousTool = null;
   }

   public void render( GL gl, WView view )
   {
      // Zero size means no widget is attached, so nothing is drawn.
      if( state.size.height == 0 || state.size.height == 0 )
      {
         // no widget
         return;
      }

      java.awt.Rectangle viewport = view.getCamera().viewport;

      // The viewport is widened to the whole window so handles can be drawn outside the camera
      // viewport; the end of this method restores it.
      gl.glViewport( 0, 0, view.getWindowWidth(), view.getWindowHeight() );


      // Derives viewScale from the viewport width; it scales the whole handle drawing below.
      state.updateVieweScale( viewport.width );

      int renderContextId;

      // Uploads the atlas only when the render context changed and texture data exists: the first
      // upload creates the texture, later ones update it in place, and wrap and filter parameters
      // are set again each time.
      if( (renderContextId = view.getRenderContextId()) != lastRenderContextId
         && textureMap.textureData != null )
      {
         if( texture == null )
         {
            texture = TextureIO.newTexture( textureMap.textureData );
         }
         else
         {
            texture.updateImage( textureMap.textureData );
         }

         texture.setTexParameteri( GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE );
         texture.setTexParameteri( GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE );
         texture.setTexParameteri( GL.GL_TEXTURE_MIN_FILTER, texFilter );
         texture.setTexParameteri( GL.GL_TEXTURE_MAG_FILTER, texFilter );
         lastRenderContextId = renderContextId;
      }

      gl.glMatrixMode( GL.GL_PROJECTION );
      gl.glLoadIdentity();
      // Top 0 and bottom at window height make y grow downward like AWT, and the translation and
      // scale map viewport-relative pixels into the window.
      gl.glOrtho( 0, view.getWindowWidth(), view.getWindowHeight(), 0, 0, 1 );
      gl.glMatrixMode( GL.GL_MODELVIEW );
      gl.glLoadIdentity();
      gl.glTranslatef( viewport.x, viewport.y, 0 );
      gl.glScalef( state.viewScale, state.viewScale, 1 );
      gl.glDisable( GL.GL_LIGHTING );
      gl.glDisable( GL.GL_DEPTH_TEST );
      gl.glEnable( GL.GL_BLEND );

      // Multiplies the element matrix and then the current transform, so the box and handles are
      // drawn in widget-local space; m is scratch for both.
      float[] m = new float[16];
      gl.glMultMatrixf( state.getElementMatrix().get16Array( m ), 0 );
      gl.glMultMatrixf( state.getCurrentTransform().get16Array( m ), 0 );

      gl.glColor3fv( activeHandler == null ? idleColor : activeColor, 0 );
      // Box is two units larger than the widget, matching the bounds used in layoutHandles.
      WGLUtils.renderBox( gl, state.boundsRect.x, state.boundsRect.y,
         state.boundsRect.width + 2, state.boundsRect.height + 2 );

      // MODULATE tints the handle texture with the color set for the box.
      gl.glTexEnvi( GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE );
      gl.glEnable( GL.GL_TEXTURE_2D );
      texture.bind();
      // When idle every handle is drawn; during a drag only the rotation center handle is drawn,
      // and only when it is the one being dragged.
      if( activeHandler == null )
      {
         renderHandlers( resizeHandlers, gl );
         renderHandlers( rotationHandlers, gl );

         moveHandler.render( state, gl, texture );
         rotationCenterHandler.render( state, gl, texture );
      }
      else if( rotationCenterHandler.isActive() )
      {
         rotationCenterHandler.render( state, gl, texture );
      }

      gl.glDisable( GL.GL_TEXTURE_2D );

      // Re-enables the lighting and depth test turned off above, leaving blending off.
      gl.glEnable( GL.GL_LIGHTING );
      gl.glEnable( GL.GL_DEPTH_TEST );
      gl.glDisable( GL.GL_BLEND );

      gl.glViewport( viewport.x, viewport.y, viewport.width, viewport.height );
   }

   private void renderHandlers( Handler[] handlers, GL gl )
   {
      Handler handler;

      for( int i = 0; i < handlers.length; i++ )
      {
         handler = handlers[i];
         handler.render( state, gl, texture );
      }
   }

   /**
    * Places every handler on bounds two units larger than the widget and resets the rotation
    * center to the middle: a 100x50 widget gives bounds 102x52 and center (51, 26).
    */
   private void layoutHandles()
   {
      double w = state.size.width + 2;
      double h = state.size.height + 2;

      for( int i = 0; i < resizeHandlers.length; i++ )
      {
         resizeHandlers[i].setBounds( w, h );
      }

      for( int i = 0; i < rotationHandlers.length; i++ )
      {
         rotationHandlers[i].setBounds( w, h );
      }

      moveHandler.setBounds( w, h );
      rotationCenterHandler.setBounds( w, h );
      state.setRotationCenter( w * 0.5d, h * 0.5d );
   }


   /**
    * Both call sites pass the local point first and the viewport-relative point second. Handles
    * are tested in a fixed order: rotation center, rotation, resize, then move, and the first hit
    * wins.
    */
   private Handler findHandlerAt( W3Vector mp, Point screen )
   {
      if( rotationCenterHandler.hit( state, mp, screen ) )
      {
         return rotationCenterHandler;
      }

      RotationHandler r;

      for( RotationHandler rotation : rotationHandlers )
      {
         r = rotation;
         if( r.hit( state, mp, screen ) )
         {
            return r;
         }
      }

      ResizeHandler rr;

      for( ResizeHandler rs : resizeHandlers )
      {
         rr = rs;
         if( rr.hit( state, mp, screen ) )
         {
            return rr;
         }
      }

      if( moveHandler.hit( state, mp, screen ) )
      {
         return moveHandler;
      }

      return null;
   }

   // Mouse Events --------------------------------------------------------

   public void mouseDragged( MouseEvent e )
   {
      // A drag takes the same path as a move; while a handler is active, each call updates its
      // transform.
      mouseMoved( e );
   }

   public void mouseMoved( MouseEvent e )
   {
      WViewer viewer = document.getViewer();

      // Each flag is true only while both the key and the left button are held, for example Ctrl
      // without a pressed button gives false.
      state.setCtrlDown( ( e.getModifiersEx() & ( InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK ) )
         == ( InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK ) );

      state.setShiftDown( ( e.getModifiersEx() & ( InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK ) )
         == ( InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK ) );

      Point p = e.getPoint();
      java.awt.Rectangle viewport = viewer.getCamera().viewport;
      // getPoint returns a fresh Point, so shifting it into viewport coordinates leaves the event
      // untouched.
      p.x -= viewport.x;
      p.y -= viewport.y;
      W3Vector mp = new W3Vector( p.x, p.y, 0 );
      W3Vector l = state.getLocalPoint( p );

      Cursor cursor = null;
      Handler hit;

      // The active handler receives both the viewport point and the local point.
      if( activeHandler != null && activeHandler.isActive() )
      {
         activeHandler.updateTransform( state, mp, l );
      }
      else
      {
         hit = findHandlerAt( l, p );

         if( hoverHandler != null && hoverHandler != hit )
         {
            hoverHandler.setFocused( false );
         }

         if( hit != null )
         {
            hit.setFocused( true );
            cursor = hit.getCursor();
         }
         hoverHandler = hit;
      }

      // A null cursor, set when nothing is hit, returns the control to its default cursor.
      viewer.getControl().setCursor( cursor );
   }

   public void mouseClicked( MouseEvent e )
   {
   }

   public void mousePressed( MouseEvent e )
   {
      Point p = e.getPoint();
      java.awt.Rectangle viewport = document.getViewer().getCamera().viewport;
      p.x -= viewport.x;
      p.y -= viewport.y;
      W3Vector l = state.getLocalPoint( p );

      // Each press replaces the active handler, with null when the press misses every handle.
      activeHandler = findHandlerAt( l, p );
      if( activeHandler != null )
      {
         activeHandler.activate( state, l );
      }
   }

   public void mouseReleased( MouseEvent e )
   {
      if( activeHandler != null )
      {
         activeHandler.deactivate();
         activeHandler.setFocused( false );
         activeHandler = null;
         // Listeners get the transform once per finished drag, not on each intermediate move.
         commitTransform();
      }
   }

   public void mouseEntered( MouseEvent e )
   {
   }

   public void mouseExited( MouseEvent e )
   {
   }

   private void commitTransform()
   {
      // Updates the state first so the fired values reflect the handlers' latest changes.
      state.updateTransform();

      changeSupport.firePropertyChange( PROP_TRANSFORM, null, state.transform );
      changeSupport.firePropertyChange( PROP_ROTATION_CENTER, null, state.getInterpolationCenter() );
   }

   public WidgetTransform getTransform()
   {
      return state.transform;
   }

   public void addPropertyChangeListener( PropertyChangeListener l )
   {
      changeSupport.addPropertyChangeListener( l );
   }

   public void removePropertyChangeListener( PropertyChangeListener l )
   {
      changeSupport.removePropertyChangeListener( l );
   }

   /**
    * Does nothing when the widget is unchanged. Otherwise it moves the size listener to the new
    * widget, copies its size into the state and lays out the handles; passing null leaves the
    * state size as it is, which is why deactivate zeroes it.
    */
   final void setWidget( WWidgetElement widget )
   {
      if( widget != this.widget )
      {
         if( this.widget != null )
         {
            this.widget.removePropertyChangeListener( sizeListener );
         }

         this.widget = widget;

         if( this.widget != null )
         {
            this.widget.addPropertyChangeListener( sizeListener );

            state.setSize( this.widget.getSize() );
            layoutHandles();
         }
      }
   }

   public int getLayer()
   {
      return 1300;
   }

   /**
    * Keeps the state size and handle layout in step with the widget's "size" property; setSize
    * copies into the existing Dimension, so the state keeps its own object.
    */
   private PropertyChangeListener sizeListener = new PropertyChangeListener()
   {
      public final void propertyChange( PropertyChangeEvent e )
      {
         if( "size".equals( e.getPropertyName() ) )
         {
            state.size.setSize( (Dimension) e.getNewValue() );
            layoutHandles();
         }
      }
   };
}
