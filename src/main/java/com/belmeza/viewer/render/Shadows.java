package com.belmeza.viewer.render;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.camera.WCameraPerspective;
import com.belmeza.viewer.matrix.WGLMatrix;

import java.awt.Rectangle;

import javax.media.opengl.GL;

/**
 * A rendering stage that creates shadows in the scene.
 */
public class Shadows extends AWRenderer {

	private final IWRenderer sceneRenderer;

	private boolean needsInit = true;

	/**
	 * These arrays are static, so every Shadows instance shares and overwrites the same light
	 * position and direction.
	 */
	private final static float[] lightPosition = { 0, 0, 0, 1 };

	private final static float[] lightDirection = { 0, 0, 1 };

	private float[] ambientColor = { 0.2f, 0.2f, 0.2f, 1f };

	private float[] diffuseColor = { 1, 1, 1, 1 };

	private float[] specularColor = { 0, 0, 0, 1 };

	private final GLDepthTexture shadowMap = new GLDepthTexture(512, 512);

	public Shadows(int layer, IWRenderer sceneRenderer) {
		super(layer);
		this.sceneRenderer = sceneRenderer;
	}

	/**
	 * Uses the largest box extent as the scene size, so the light frustum spans 3 to 6 times that
	 * size in depth with a 45 degree field of view and square aspect. For a 10x4x2 box, near is 30
	 * and far is 60.
	 */
	public void fit(WOBB worldBox) {
		double size = Math.max(worldBox.x, Math.max(worldBox.y, worldBox.z));
		shadowMap.camera.perspective(45, 1, (float) (3 * size),
				(float) (6 * size));
		WHMatrix lookAt = new WHMatrix();
		lookAt.setYRotation(Math.PI);
		WHMatrix m = new WHMatrix();
		m.m03 = worldBox.center.x;
		m.m13 = worldBox.center.y;
		// Places the light 4.5 sizes above the box centre, midway between near and far, turned half
		// a revolution about Y so it faces back toward the box.
		m.m23 = worldBox.center.z + 4.5 * size;
		WHMatrix updated = new WHMatrix();
		updated.multiply(m, lookAt);
		update(updated);
	}

	/**
	 * Keeps the shadow camera and the fixed-function light in step with one pose. The translation
	 * column becomes the light position, and the third axis column becomes the spot direction.
	 */
	public void update(WHMatrix matrix) {

		updateModelView(matrix);

		lightPosition[0] = (float) matrix.m03;
		lightPosition[1] = (float) matrix.m13;
		lightPosition[2] = (float) matrix.m23;
		// A w of 1 makes OpenGL treat this as a positional light, which the spot cutoff requires.
		lightPosition[3] = 1;

		lightDirection[0] = (float) matrix.m02;
		lightDirection[1] = (float) matrix.m12;
		lightDirection[2] = (float) matrix.m22;

	}

	@Override
	public void render(GL gl, WView view) {
		// Create the shadow texture if
		// it does not already exist
		if (needsInit) {
			// Runs once, on the first render with a live GL context, because texture setup needs
			// that context.
			setupShadowTexture(gl);
			needsInit = false;
		}

		gl.glEnable(GL.GL_DEPTH_TEST);

		// render depth only, culling front faces
		gl.glShadeModel(GL.GL_FLAT);
		// The depth pass writes no colour. Culling front faces stores the depth of back faces,
		// which reduces self-shadowing artefacts on lit surfaces.
		gl.glColorMask(false, false, false, false);
		gl.glCullFace(GL.GL_FRONT);
		// create shadow map
		shadowMap.createShadowMap(gl, sceneRenderer, view);
		gl.glCullFace(GL.GL_BACK);

		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glColorMask(true, true, true, true);

		// Clears the depth left by the shadow pass before the scene is drawn from the view camera.
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT);

		// Set the viewport size for screen rendering
		Rectangle r = view.getCamera().viewport;
		gl.glViewport(r.x, r.y, r.width, r.height);

		// Apply the view camera
		view.getCamera().render(gl);

		// Render the yellow frustum
		renderFrustum(gl, shadowMap.camera, shadowMap.camera.modelViewMatrix);

		// Configuration of the primary light
		// source
		int lightNum = GL.GL_LIGHT0;
		gl.glEnable(lightNum);
		gl.glLightfv(lightNum, GL.GL_POSITION, lightPosition, 0);
		gl.glLightfv(lightNum, GL.GL_SPOT_DIRECTION, lightDirection, 0);
		gl.glLighti(lightNum, GL.GL_SPOT_CUTOFF, 45);
		gl.glLightfv(lightNum, GL.GL_AMBIENT, ambientColor, 0);
		// Diffuse is set to the ambient colour for the first pass, so shadowed areas come out at
		// ambient brightness only.
		gl.glLightfv(lightNum, GL.GL_DIFFUSE, ambientColor, 0);
		gl.glLightfv(lightNum, GL.GL_SPECULAR, specularColor, 0);

		gl.glEnable(GL.GL_LIGHTING);

		// Render the scene with ambient
		// lighting only - Everything
		// covered by shadows will remain
		// rendered with ambient color
		sceneRenderer.render(gl, view);

		// Add diffuse light to those
		// portions of the scene that
		// are not in shadow
		gl.glLightfv(lightNum, GL.GL_DIFFUSE, diffuseColor, 0);
		// The second pass reuses the diffuse colour for specular, so the specularColor field only
		// affects the ambient pass.
		gl.glLightfv(lightNum, GL.GL_SPECULAR, diffuseColor, 0);

		// Assign shadow map
		shadowMap.enable(gl, GL.GL_TEXTURE1);

		// Set the active texture unit back to unit 0
		gl.glActiveTexture(GL.GL_TEXTURE0);

		// Apply shadow_Alpha_function
		// Set alpha value to .99f
		gl.glAlphaFunc(GL.GL_GEQUAL, 0.99f);
		// Enable alpha testing
		gl.glEnable(GL.GL_ALPHA_TEST);

		// Render the scene here...
		// Apply diffuse lighting
		sceneRenderer.render(gl, view);

		// Restores texture, lighting and alpha state so later stages do not inherit the shadow
		// setup.
		gl.glDisable(GL.GL_TEXTURE_2D);
		shadowMap.disable(gl, GL.GL_TEXTURE1);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_ALPHA_TEST);
	}

	private void setupShadowTexture(GL gl) {
		shadowMap.init(gl);

		// Set the texture parameters to
		// clamp the image in both
		// directions and to use nearest
		// filtering.
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
				GL.GL_NEAREST);
		// Nearest filtering and clamping keep depth comparisons exact and stop lookups outside the
		// light frustum from wrapping onto the opposite edge.
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
				GL.GL_NEAREST);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP);
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP);

	}

	/**
	 * Renders a frustum for debugging purposes.
	 */
	public static void renderFrustum(GL gl, WCameraPerspective camera,
			float[] modelView) {

		// Compute frustum dimensions from camera model view matrix
		WGLMatrix inverse = new WGLMatrix(modelView);
		// The inverted model-view matrix maps the frustum camera's eye space into world space, so
		// the lines are drawn in the camera's own frame.
		inverse.invert();

		// Gives the tangent of half the field of view, since the angle is in degrees. For 45
		// degrees, a is about 0.414, so at near 30 the half-height is about 12.4.
		double a = Math.tan(Math.PI * camera.getPerspectiveAngle() / 360);
		double r = camera.getAspectRatio();
		float pn = camera.getPerspectiveZNear();
		float pf = camera.getPerspectiveZFar();
		float nh = (float) (a * pn);
		float nw = (float) (nh * r);
		float fh = (float) (a * pf);
		float fw = (float) (fh * r);
		// Eye space looks down negative Z, so the near and far planes lie at negative depths.
		float zn = -pn;
		float zf = -pf;

		gl.glPushMatrix();

		// Move into the frame of the frustum camera
		gl.glMultMatrixf(inverse.values, 0);

		// Disable lighting
		gl.glDisable(GL.GL_LIGHTING);

		// Draw YELLOW frustum lines
		gl.glColor3f(1f, 1f, 0f);

		// Draw near plane
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex3f(-nw, nh, zn);
		gl.glVertex3f(-nw, -nh, zn);
		gl.glVertex3f(nw, -nh, zn);
		gl.glVertex3f(nw, nh, zn);
		gl.glEnd();

		// Draw far plane
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex3f(-fw, fh, zf);
		gl.glVertex3f(-fw, -fh, zf);
		gl.glVertex3f(fw, -fh, zf);
		gl.glVertex3f(fw, fh, zf);
		gl.glEnd();

		// Draw lines joining far plane to
		// near plane
		gl.glBegin(GL.GL_LINES);
		// Top left
		gl.glVertex3f(-fw, fh, zf);
		gl.glVertex3f(-nw, nh, zn);
		// Bottom left
		gl.glVertex3f(-fw, -fh, zf);
		gl.glVertex3f(-nw, -nh, zn);
		// Bottom right
		gl.glVertex3f(fw, -fh, zf);
		gl.glVertex3f(nw, -nh, zn);
		// Top right
		gl.glVertex3f(fw, fh, zf);
		gl.glVertex3f(nw, nh, zn);
		gl.glEnd();

		gl.glPopMatrix();

	}

	/**
	 * Fills a column-major view matrix from the pose. Axes are reordered as X from column 1, Y
	 * from column 0 and Z from the negated column 2. The last column holds the negated translation
	 * projected onto those axes, which makes it the inverse of a rigid transform.
	 */
	public void updateModelView(WHMatrix matrix) {
		float[] model = shadowMap.camera.modelViewMatrix;
		model[0] = (float) matrix.m01;
		model[1] = (float) matrix.m00;
		model[2] = (float) -matrix.m02;
		model[3] = 0;
		model[4] = (float) matrix.m11;
		model[5] = (float) matrix.m10;
		model[6] = (float) -matrix.m12;
		model[7] = 0;
		model[8] = (float) matrix.m21;
		model[9] = (float) matrix.m20;
		model[10] = (float) -matrix.m22;
		model[11] = 0;
		model[12] = (float) (-(matrix.m03 * matrix.m01)
				- (matrix.m13 * matrix.m11) - (matrix.m23 * matrix.m21));
		model[13] = (float) (-(matrix.m03 * matrix.m00)
				- (matrix.m13 * matrix.m10) - (matrix.m23 * matrix.m20));
		model[14] = (float) ((matrix.m03 * matrix.m02)
				+ (matrix.m13 * matrix.m12) + (matrix.m23 * matrix.m22));
		model[15] = 1;
	}
}
