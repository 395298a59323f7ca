/*
 * List node wrapping one point; equality is identity of the wrapped point.
 */
package com.belmeza.quickhull;

import com.belmeza.matrix.W3Vector;

class VertexNode{ 
	
	public W3Vector point;
	public VertexNode next;

	/**
	 * Copies only the point and leaves next null, so the copy can be linked into another list
	 * without disturbing the source.
	 */
	VertexNode(VertexNode v){	
		this.point = v.point;
	}
	
	VertexNode(W3Vector p){
		this.point = p;
	}
	
	
	@Override
	public boolean equals(Object o){
		if(o instanceof VertexNode){
			return (this.point == ((VertexNode)o).point);
		}else return false;
	}
	
	@Override
	public int hashCode() {
		int hash = 5;
	    hash = 47 * hash + (this.point != null ? this.point.hashCode() : 0);
	    return hash;
	}
	
	@Override
	public String toString(){
		StringBuilder SB = new StringBuilder();
		SB.append("[ POINT : " + point);
		SB.append("  next : "  + next +" ]");
		return SB.toString();
	}
}
