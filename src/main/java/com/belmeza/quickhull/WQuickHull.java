/*
 * Computes the convex hull of a point list as triangles. It starts from two opposite-facing
 * triangles over three extreme points, then repeatedly takes the point furthest above any face,
 * finds the horizon between faces that see it and faces that do not, fans new faces from it to the
 * horizon and drops the seen faces. After each step the working vertex list is rebuilt from the
 * faces' conflicts, so points inside the hull fall away.
 */
package com.belmeza.quickhull;

import com.belmeza.matrix.W3Vector;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Convex quickhull implementation.</p>
 */

public class WQuickHull {
	/**
	 * Points not yet on the hull; after each step only those above some face remain.
	 */
	private final VertexList vertices = new VertexList();
	private final FaceList faces = new FaceList();
	private final List<HalfEdge> horizonEdges = new ArrayList<HalfEdge>();
	
	
	/**
	 * pts must hold at least one point, since buildSimplex reads the first vertex; repeated
	 * references to the same point object are stored once.
	 */
	public WQuickHull(List <? extends W3Vector> pts){
		int sz = pts.size();
		for(int i = 0; i < sz; i++){
			vertices.add(new VertexNode(pts.get(i)));
		}
		buildCH();
	}
	
	public void buildCH(){
		buildSimplex();
		while(vertices.size() != 0 && addNextPoint()){
			updateConflicts();
		}
	}
	

	private void buildSimplex(){
    	VertexNode firstPtHit = vertices.head;
    	VertexNode mostXposPtHit = firstPtHit, mostYposPtHit = firstPtHit, mostZposPtHit = firstPtHit;
    	VertexNode mostXnegPtHit = firstPtHit, mostYnegPtHit = firstPtHit, mostZnegPtHit = firstPtHit;
    	VertexNode tmp =  firstPtHit;
    	while(tmp != null){
    		mostXposPtHit = (tmp.point.x > mostXposPtHit.point.x) ? tmp : mostXposPtHit;
    		mostXnegPtHit = (tmp.point.x < mostXnegPtHit.point.x) ? tmp : mostXnegPtHit;
    		mostYposPtHit = (tmp.point.y > mostYposPtHit.point.y) ? tmp : mostYposPtHit;
    		mostYnegPtHit = (tmp.point.y < mostYnegPtHit.point.y) ? tmp : mostYnegPtHit;
    		mostZposPtHit = (tmp.point.z > mostZposPtHit.point.z) ? tmp : mostZposPtHit;
    		mostZnegPtHit = (tmp.point.z < mostZnegPtHit.point.z) ? tmp : mostZnegPtHit;
    		tmp = tmp.next;
    	}
    	// The pair of extremes lying furthest apart by getDistance2 fixes the first two simplex
    	// points; ties fall through to the x pair.
    	double dx = mostXposPtHit.point.getDistance2(mostXnegPtHit.point);
    	double dy = mostYposPtHit.point.getDistance2(mostYnegPtHit.point);
    	double dz = mostZposPtHit.point.getDistance2(mostZnegPtHit.point);
    	
    	VertexNode max1 = null, max2 = null;
    	if(dy > dx && dy > dz) {max1 = mostYposPtHit; max2 = mostYnegPtHit;}
        else if (dz > dy && dz > dx) {max1 = mostZposPtHit; max2 = mostZnegPtHit;}
        else {max1 = mostXposPtHit; max2 = mostXnegPtHit;}
    	
    	//unit direction of the line through the two extreme points
    	W3Vector dir = new W3Vector(max1.point.x - max2.point.x, max1.point.y - max2.point.y, max1.point.z - max2.point.z);
    	dir.normalize();
    	double dirx = dir.x;
    	double diry = dir.y;
    	double dirz = dir.z;
    	
    	//third point: the one farthest from that line
    	double maxMag = 0.;
    	VertexNode third = firstPtHit;
    	
        tmp = firstPtHit;
    	while(tmp != null){
    		double vx=tmp.point.x - max1.point.x;
    		double vy=tmp.point.y - max1.point.y;
    		double vz=tmp.point.z - max1.point.z;
    		double crossx=vy*dirz - vz*diry;
    		double crossy=vz*dirx - vx*dirz;
    		double crossz=vx*diry - vy*dirx;
    		double tmpmag = crossx*crossx+crossy*crossy+crossz*crossz;
    		// Squared length of the cross product with the unit direction is the squared distance
    		// to the line; >= lets a later point replace an equal one.
    		if (((tmpmag-maxMag)>=0)){
    			maxMag = tmpmag;
    			third = tmp;
    		}
    		tmp = tmp.next;
    	}
    	
    	// Two triangles over the same three points with opposite winding form a flat closed start,
    	// so a point off their plane is above one of them.
    	final HullFace f0 = new HullFace(max1, max2, third);
    	faces.add(f0);
    	final HullFace f1 = new HullFace(max1, third, max2);
    	faces.add(f1);
    	
    	vertices.remove(max1);
    	vertices.remove(max2);
    	vertices.remove(third);
    	f0.linkAdjacent(f1);
    	f1.linkAdjacent(f0);
    	
    	f0.computeConflicts(vertices);
    	f1.computeConflicts(vertices);
	}
	
	
	private boolean addNextPoint(){
		boolean pointAdded = false;
		
		// Starts below the -1 that means no conflicts, so any face with a conflict can win; the
		// largest maxDistance wins and its conflict head is the point added, which the HalfEdge
		// only carries.
		double max = -2;
		HullFace furthest = null;
		HalfEdge furthestPt = null;
		for(HullFace face = faces.first; face != null; face = face.next){
			if(face.getFirstConflict() != null){
				double tmp = face.getMaxDistance();
				if(tmp > max){
					max = tmp;
					furthest = face;
					furthestPt = new HalfEdge(face.getFirstConflict(), face);
				}
			}
		}
		if(furthestPt != null){
			vertices.remove(furthestPt.origin);
			findHorizon(furthestPt.origin, furthest);
			connectNewFaces(furthestPt);
			removeDeadFaces();
			pointAdded = true;
		}
		return pointAdded;
	}
		
	/**
	 * From a face that sees the point, it looks for an edge whose neighbour does not see it,
	 * stepping to an unmarked neighbour when none is found. From that edge it walks the boundary:
	 * a non-seeing neighbour makes a horizon edge, otherwise the neighbour is marked and the walk
	 * crosses into it, until it returns to the first horizon edge. Every face stepped on is
	 * marked, and removeDeadFaces later drops marked faces.
	 */
	private void findHorizon(VertexNode furthest_point_on_hull, HullFace cur_face){
		horizonEdges.clear();
		boolean horizonIsFound = false;
		while(!horizonIsFound){
			cur_face.marked = true;
			HalfEdge firstEdge = cur_face.edge;
			HalfEdge adj_s_firstEdge = cur_face.edge;
			boolean isHorizon = false;
			HalfEdge tmpFirstEdge=cur_face.edge;
			do{
				//is the adjacent face seen by the furthest point
				if(!tmpFirstEdge.twin.face.hasConflict(furthest_point_on_hull)){
					horizonEdges.add(tmpFirstEdge);
					isHorizon = true;
					firstEdge = tmpFirstEdge;
					adj_s_firstEdge = tmpFirstEdge.next;
				}
				else{
					tmpFirstEdge = tmpFirstEdge.next;
				}
			} while(!isHorizon && !tmpFirstEdge.equals(cur_face.edge));
			
			if(isHorizon){
				tmpFirstEdge = adj_s_firstEdge;
				while(true){
					if(!tmpFirstEdge.equals(firstEdge)){
						if(!tmpFirstEdge.twin.face.hasConflict(furthest_point_on_hull)){
							horizonEdges.add(tmpFirstEdge);
							tmpFirstEdge = tmpFirstEdge.next;
						}
						else{
							tmpFirstEdge.twin.face.marked = true;
							tmpFirstEdge = tmpFirstEdge.twin.next;
						}
					}else{
						break;
					}
				}
				// A horizon of fewer than 3 edges cannot form a cone, and an exception is thrown.
				if(horizonEdges.size() < 3){
					System.out.println("QH ERROR Hole size : " + horizonEdges.size() + " so can't go on");
					throw new IllegalStateException("QH ERROR Hole size : " + horizonEdges.size() + " so can't go on");
				}
				horizonIsFound = true;
			}
			else{
				//fast look up for next faces
				if(!cur_face.edge.twin.face.marked){
					cur_face = cur_face.edge.twin.face;
				}
				else{
					if(!cur_face.edge.next.twin.face.marked){
						cur_face = cur_face.edge.next.twin.face;
					}
					else{
						if(!cur_face.edge.prev.twin.face.marked){
							cur_face = cur_face.edge.prev.twin.face;
						}
						else{
							System.out.println("QH ERROR Can't jump on a neighbour face");
							throw new IllegalStateException("QH ERROR Can't jump on a neighbour face");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each horizon edge gets a new face on the added point; its second edge is twinned with the
	 * horizon edge's twin and its first edge with the previous new face's third edge. With three
	 * horizon edges the loop runs four times, the last pass linking the first face to the third
	 * and closing the fan.
	 */
	private void connectNewFaces(HalfEdge furthest_point_on_hull){
		HullFace firstFace = null;
		HullFace tmp_face = null;
		HullFace cur_face = null;
		HalfEdge horizon_edge = null;
		double horizon_size = horizonEdges.size();
		int i = 0; boolean done = false;
		while(!done){
			tmp_face = cur_face;
			if(i < horizon_size){
				horizon_edge = horizonEdges.get(i++);
			}else{
				done = true;
			}
			
			cur_face = (!done) 
				? new HullFace(horizon_edge, furthest_point_on_hull.origin) : firstFace;
			
			if(!done){
				cur_face.edge.next.twin = horizon_edge.twin;
				horizon_edge.twin.twin = cur_face.edge.next;
			}
			
			if(i == 1){
				firstFace = cur_face;//first face
			}
			if(tmp_face != null){
				tmp_face.edge.prev.twin = cur_face.edge;
				cur_face.edge.twin = tmp_face.edge.prev;
			}
			if(!done){
				faces.add(cur_face);
			}
		}
	}
	
	/**
	 * next is read before removal because remove clears the face's links.
	 */
	private void removeDeadFaces(){
		HullFace cur_face = faces.first;
		HullFace next = null;
		while(cur_face != null){
			next = cur_face.next;
			if(cur_face.marked){
				faces.remove(cur_face);
			}
			
			cur_face = next;
		}
	}
	
	/**
	 * Every face recomputes its conflicts from the whole list, then the list is rebuilt as their
	 * union, so a point above no face is dropped and a point above several faces is kept once.
	 */
	private void updateConflicts(){
		//faces test to see if they can still see (outside)
		
		HullFace cur = faces.first;
		
		while(cur != null){
			cur.computeConflicts(vertices);
			cur = cur.next;
		}
		
		vertices.clear();
		
		cur = faces.first;
		while(cur !=null){
			vertices.addAll(cur.conflicts);	
			cur = cur.next;
		}
	}	
	
	/**
	 * Each inner list holds a face's three vertices in edge order, as the input point objects.
	 */
	public List <List <W3Vector>> getFacesArray(){
		List <List <W3Vector>> facearray = new ArrayList <List <W3Vector>>();
		HullFace cur_face = faces.first;
		while(cur_face != null){
			final ArrayList <W3Vector> array = new ArrayList <W3Vector>();
			HalfEdge firstEdge = cur_face.edge;
			HalfEdge e = firstEdge;
			while(e != null){
				array.add(e.origin.point);
				e = e.next;
				if(e == firstEdge){
					e = null;
				} 
			}
			facearray.add(array);
			cur_face = cur_face.next;
		}
		return facearray; 
	}
	
	public void setPoints(List <? extends W3Vector> pts){
		vertices.clear();
		faces.clear();
		int sz = pts.size();
		for(int i = 0; i < sz; i++){
			vertices.add(new VertexNode(pts.get(i)));
		}
		buildCH();
	}
	
}
