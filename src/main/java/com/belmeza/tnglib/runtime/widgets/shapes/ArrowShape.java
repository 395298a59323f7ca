/*
 * Describes a box with an arrow sticking out of one side. getDimension grows a requested content
 * size by the border, the padding and the arrow length along the orientation's axis. getFreeArea
 * gives the area left for content once the border, padding and arrow are taken off. paint traces
 * box and arrow as one closed path and hands it to G2DManager with the style colors. The fields
 * sync with the inherited parameter store through readParameters and writeParameters, which clone
 * uses to copy state.
 */
package com.belmeza.tnglib.runtime.widgets.shapes;

import com.belmeza.tnglib.runtime.widgets.G2DManager;
import com.belmeza.tnglib.runtime.widgets.PathProducer;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

public class ArrowShape extends StyledShape {
	
	private float shaftLength = 0; // Длина древка
	private float shaftWidth = 20; // Ширина древка
	private float headLength = 10; // Длина наконечника
	private float headWidth = 20;  // Ширина наконечника
	/**
	 * Tip coordinate along the side the arrow sits on, as paint uses it: x from the left for NORTH
	 * and SOUTH, y from the top for WEST and EAST.
	 */
	private float position = 20; // Позиция острия стрелки вдоль стороны
	private Orientation orientation = Orientation.NORTH;
	
	public static final String PROP_ARROW_SHAFT_LENGHT = "arrowShaftLenght";
	public static final String PROP_ARROW_SHAFT_WIDTH = "arrowShaftWidth";
	public static final String PROP_ARROW_HEAD_LENGHT = "arrowHeadLenght";
	public static final String PROP_ARROW_HEAD_WIDTH = "arrowHeadWidth";
	public static final String PROP_ARROW_POSITION = "arrowPosition";
	public static final String PROP_ARROW_ORIENTATION = "arrowOrientation";
	
	/**
	 * Pushes the fields into the parameter store after the StyledShape ones; orientation is stored
	 * by its enum name.
	 */
	@Override
	protected void readParameters() {
		super.readParameters();
		setFloat(PROP_ARROW_SHAFT_LENGHT,shaftLength);
		setFloat(PROP_ARROW_SHAFT_WIDTH,shaftWidth);
		setFloat(PROP_ARROW_HEAD_LENGHT,headLength);
		setFloat(PROP_ARROW_HEAD_WIDTH,headWidth);
		setFloat(PROP_ARROW_POSITION,position);
		setString(PROP_ARROW_ORIENTATION,orientation.toString());
	}
	
	/**
	 * Each missing key falls back to the same default as the field initializer; an orientation
	 * string that is not an enum name makes valueOf throw IllegalArgumentException.
	 */
	@Override
	protected void writeParameters() {
		super.writeParameters();
		shaftLength = getFloat(PROP_ARROW_SHAFT_LENGHT,0f);
		shaftWidth = getFloat(PROP_ARROW_SHAFT_WIDTH,20f);
		headLength = getFloat(PROP_ARROW_HEAD_LENGHT,10f);
		headWidth = getFloat(PROP_ARROW_HEAD_WIDTH,20f);
		position = getFloat(PROP_ARROW_POSITION,20f);
		orientation = Orientation.valueOf(getString(PROP_ARROW_ORIENTATION, Orientation.NORTH.toString()));
	}
	
	@Override
	public Rectangle2D.Float getFreeArea(int width,int height) {
		float inset = borderSize + emptyBorderSize;
		float border = inset * 2;
		Rectangle2D.Float rect = new Rectangle2D.Float(inset,inset,width - border,height - border);
		// The sum is truncated, not rounded, so 10.7 becomes 10.
		int arrow = (int) (shaftLength + headLength);
		// NORTH and WEST have no break, so they shift the origin past the arrow and then fall into
		// SOUTH or EAST, which only shortens the area. For example, NORTH with arrow 10 and inset
		// 10 moves y to 20 and cuts height by 10.
		switch (orientation) {
		case NORTH:
			rect.y += arrow;
		case SOUTH:
			rect.height -= arrow;
			break;
		case WEST:
			rect.x += arrow;
		case EAST:
			rect.width -= arrow;
			break;
		}
		return rect;
	}

	@Override
	public Dimension getDimension(float reqW, float reqH) {
		// Half the border width per side plus padding. With border 2, padding 8, a 100x50 request
		// and a NORTH arrow of 10, border is 18 and the result is 118x78.
		float border = (0.5f * borderSize + emptyBorderSize) * 2;
		float width = reqW + border;
		float height = reqH + border;
		int arrow = (int) (shaftLength + headLength);
		switch (orientation) {
		case NORTH:
		case SOUTH:
			height += arrow;
			break;
		case EAST:
		case WEST:
			width += arrow;
			break;
		}
		return new Dimension(Math.round(width),Math.round(height));
	}

	@Override
	public void paint(G2DManager util, int width, int height) {
		// S2 is half the shaft width, Sl how far the head reaches past the shaft on each side, H
		// half the head width, and L the whole arrow length. With the defaults these are 10, 0, 10
		// and 10.
		float S2 = shaftWidth / 2;
		float Sl = (headWidth - shaftWidth) / 2;
		float H = Sl  + S2;
		float L = shaftLength + headLength;
		float bSize = borderSize / 2;
		PathProducer pathProducer = new PathProducer();
		// The tip is placed h in from the outer edge instead of 0, where atan(headLength / H) is
		// the angle between the head's sides and its base. With the defaults and borderSize 2:
		// bSize is 1, atan(1) is 45 degrees, and h = 1 / 0.707 ≈ 1.41. If shaftWidth or headLength
		// is 0, h stays 0.
		float h = 0;
		if ((shaftWidth > 0) && (headLength > 0)) {
			h = bSize / (float)Math.sin(Math.atan(headLength / H));
		}
		switch (orientation) {
		// From the bottom-right corner the outline rises to the box top at y = L, runs left to the
		// shaft's right side, up the shaft, out to the head corner, to the tip at (position, h),
		// to the other head corner, down the shaft and round the rest of the box. The other cases
		// trace the same outline turned to their side.
		case NORTH:
			pathProducer.movetoAbs(width - bSize, height - bSize);
			pathProducer.linetoVerticalAbs(L);
			pathProducer.linetoHorizontalAbs(position + S2);
			pathProducer.linetoVerticalRel(-shaftLength);			
			pathProducer.linetoHorizontalRel(Sl);
			pathProducer.linetoAbs(position,h);
			pathProducer.linetoAbs(position - H, headLength);
			pathProducer.linetoHorizontalRel(Sl);
			pathProducer.linetoVerticalRel(shaftLength);
			pathProducer.linetoHorizontalAbs(bSize);
			pathProducer.linetoVerticalAbs(height - bSize);
			break;
		case SOUTH:
			pathProducer.movetoAbs(bSize, bSize);
			pathProducer.linetoVerticalAbs(height - L);
			pathProducer.linetoHorizontalAbs(position - S2);
			pathProducer.linetoVerticalRel(shaftLength);			
			pathProducer.linetoHorizontalRel(-Sl);
			pathProducer.linetoAbs(position,height - h);
			pathProducer.linetoAbs(position + H, height - headLength);
			pathProducer.linetoHorizontalRel(-Sl);
			pathProducer.linetoVerticalRel(-shaftLength);
			pathProducer.linetoHorizontalAbs(width - bSize);
			pathProducer.linetoVerticalAbs(bSize);
			break;
		case WEST:
			pathProducer.movetoAbs(width - bSize, bSize);
			pathProducer.linetoHorizontalAbs(L);
			pathProducer.linetoVerticalAbs(position - S2);
			pathProducer.linetoHorizontalRel(-shaftLength);			
			pathProducer.linetoVerticalRel(-Sl);
			pathProducer.linetoAbs(h,position);
			pathProducer.linetoAbs(headLength, position + H);
			pathProducer.linetoVerticalRel(-Sl);
			pathProducer.linetoHorizontalRel(shaftLength);
			pathProducer.linetoVerticalAbs(height - bSize);
			pathProducer.linetoHorizontalAbs(width - bSize);
			break;
		case EAST:
			pathProducer.movetoAbs(bSize, height - bSize);
			pathProducer.linetoHorizontalAbs(width - L);
			pathProducer.linetoVerticalAbs(position + S2);
			pathProducer.linetoHorizontalRel(shaftLength);			
			pathProducer.linetoVerticalRel(Sl);
			pathProducer.linetoAbs(width - h,position);
			pathProducer.linetoAbs(width - headLength, position - H);
			pathProducer.linetoVerticalRel(Sl);
			pathProducer.linetoHorizontalRel(-shaftLength);
			pathProducer.linetoVerticalAbs(bSize);
			pathProducer.linetoHorizontalAbs(bSize);
			break;
		}
		// Closing joins the last point back to the starting corner, which draws the box edge on
		// that side.
		pathProducer.closePath();
		util.appendPath(pathProducer.getPath(), borderSize, background, borderColor);
	}

	public float getArrowHeadLenght() {
		return headLength;
	}

	/**
	 * The setters change only the field; the parameter store catches up the next time
	 * readParameters runs, as in clone.
	 */
	public void setArrowHeadLenght(float arrowHeadLenght) {
		this.headLength = arrowHeadLenght;
	}

	public float getArrowHeadWidth() {
		return headWidth;
	}

	public void setArrowHeadWidth(float arrowHeadWidth) {
		this.headWidth = arrowHeadWidth;
	}

	public Orientation getArrowOrientation() {
		return orientation;
	}

	public void setArrowOrientation(Orientation arrowOrientation) {
		this.orientation = arrowOrientation;
	}

	public float getArrowPosition() {
		return position;
	}

	public void setArrowPosition(float arrowPosition) {
		this.position = arrowPosition;
	}

	public float getArrowShaftLenght() {
		return shaftLength;
	}

	public void setArrowShaftLenght(float arrowShaftLenght) {
		this.shaftLength = arrowShaftLenght;
	}

	public float getArrowShaftWidth() {
		return shaftWidth;
	}

	public void setArrowShaftWidth(float arrowShaftWidth) {
		this.shaftWidth = arrowShaftWidth;
	}

	/**
	 * readParameters first refreshes this shape's store from its fields, because setters do not
	 * touch the store. The entries are then copied into the new shape, and writeParameters turns
	 * them into its fields.
	 */
	@Override
	public WidgetShape clone() {
		ArrowShape clone = new ArrowShape();
		readParameters();
		clone.parameters.putAll(parameters);
		clone.writeParameters();
		return clone;
	}
	
}
