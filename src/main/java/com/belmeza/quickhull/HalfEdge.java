/*
 * Half-edge of a triangular hull face, ringed with its face's other two by next and prev; twin
 * points at the matching edge of the neighbouring face.
 */
package com.belmeza.quickhull;

class HalfEdge
{
	public HalfEdge twin;
	public HalfEdge next;
	public HalfEdge prev;
	public HullFace  face;
	public VertexNode origin;
	
	HalfEdge(VertexNode p, HullFace f){
		this.origin = p;
		this.face = f;
	}
	
	/**
	 * Equal means same origin node and same twin, both compared by identity.
	 */
	@Override
	public boolean equals(Object obj){
		if(obj instanceof HalfEdge){
			return sameAs((HalfEdge)obj);
		}else{
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		int hash = 7;
	    hash = 47 * hash + (this.face != null ? this.face.hashCode() : 0);
	    hash = 47 * hash + (this.origin != null ? this.origin.hashCode() : 0);
	    return hash;	
	}

	private boolean sameAs(HalfEdge e){
		return (origin==e.origin && twin==e.twin);
	}
}
