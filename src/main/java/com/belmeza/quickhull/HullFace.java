/*
 * Triangular hull face made of three half-edges, with its plane and a list of the remaining points
 * strictly above it, its conflicts. The hull builder marks faces to discard and links neighbours
 * through the edges' twins.
 */
package com.belmeza.quickhull;

class HullFace
{
	public final VertexList conflicts = new VertexList();
	private double maxDistance;
	public final Plane plane;
	public boolean marked;
	public HullFace  next;
    public HullFace  prev;
	public HalfEdge edge;

	
	/**
	 * Over a horizon edge running A to B, the edges go B to A, A to the apex and apex to B, and
	 * the first edge is provisionally twinned with the horizon edge.
	 */
	HullFace(HalfEdge firstEdge, VertexNode furthestPt){
		//new face spanned by a horizon edge and the furthest point
		HalfEdge adjFirstEdge = firstEdge.twin;
		edge = new HalfEdge(adjFirstEdge.origin, this);
		edge.twin=firstEdge;	
		
		HalfEdge secondEdge = new HalfEdge(firstEdge.origin, this);
		HalfEdge thirdEdge = new HalfEdge (furthestPt, this);
		
		edge.next=secondEdge;
		secondEdge.next=thirdEdge;
		thirdEdge.next=edge;
		
		edge.prev = thirdEdge;
		secondEdge.prev = edge;
		thirdEdge.prev=secondEdge;
		
		plane = new Plane(edge.origin.point,secondEdge.origin.point,thirdEdge.origin.point);
		maxDistance = -1.;
		
	}
	HullFace(VertexNode first, VertexNode second, VertexNode third){
		edge = new HalfEdge(third, this);
		
		HalfEdge secondEdge = new HalfEdge(first, this);
		HalfEdge thirdEdge = new HalfEdge (second, this);
		
		edge.next=secondEdge;
		secondEdge.next=thirdEdge;
		thirdEdge.next=edge;
		
		edge.prev = thirdEdge;
		secondEdge.prev = edge;
		thirdEdge.prev=secondEdge;
		
		plane = new Plane(first.point,second.point,third.point);
		maxDistance = -1.;		
	}
	
	VertexNode getFirstConflict(){
		return conflicts.head;
	}
	
	double getMaxDistance(){
		return maxDistance;
	}
	
	boolean hasConflict(VertexNode pt){
		return conflicts.contains(pt);
	}
	
	/**
	 * Pairs this face's edges with the other face's in crossed order: edge with edge, next with
	 * prev, prev with next.
	 */
	void linkAdjacent(HullFace f){
		edge.twin = f.edge;
		edge.next.twin = f.edge.prev;
		edge.prev.twin = f.edge.next;
	}
	
	/**
	 * Only the head is sure to be furthest: distances 0.5, 2, 1 give the list 2, 0.5, 1 and
	 * maxDistance 2; points on or below the plane give -1 and are skipped, and each kept point
	 * gets a new node so the input list's links stay untouched.
	 */
	void computeConflicts(VertexList vertices){
		//collects the points seen by this face; the furthest one goes first
		conflicts.clear();
		maxDistance = -1;
		
		VertexNode tmp = vertices.head;
		while(tmp != null){
			double d = plane.distanceTo(tmp.point);
			if(d != -1.){
				if(d > maxDistance){
					conflicts.addFirst(new VertexNode(tmp));
					maxDistance = d;
				}else{
					conflicts.add(new VertexNode(tmp));
				}
			}
			tmp = tmp.next;
		}
	}
	
	@Override
	public String toString(){
		StringBuilder SB = new StringBuilder();
		if(conflicts.size() == 0){
			SB.append("NOTHING OUTSIDE");
		}else{
			SB.append("");
			VertexNode cur = conflicts.head;
			while(cur != null){
				SB.append(" -> " + cur.point);
				SB.append(" d : "  + plane.distanceTo(cur.point));
				cur = cur.next;
			}
			SB.append(" MD : " + maxDistance);
			SB.append(" Furth : " + conflicts.head.point);
			SB.append("");
		}
		return SB.toString();
	}
}
