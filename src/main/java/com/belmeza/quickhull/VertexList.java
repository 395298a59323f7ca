/*
 * Singly linked list of VertexNode threaded through their next field; membership uses
 * VertexNode.equals, so two nodes holding the same point object count as one and add and addFirst
 * ignore the second.
 */
package com.belmeza.quickhull;

class VertexList
{
	public VertexNode head;
	public VertexNode tail;
	private int size;
	
	
	void add(final VertexNode v){
		if(contains(v)){
			return;
		}
		if(size == 0){
			head = v;
			tail = v;
			size = 1;
		}else{
			tail.next = v;
			tail = v;
			size++;
		}
	}
	
	boolean contains(VertexNode v){
		if(size == 0){
			return false;
		}
		VertexNode cur = head;
		while(cur != null){
			if(cur.equals(v)){
				return true;
			}
			cur = cur.next;
		}
		return false;
	}
	
	void clear(){
		head = tail = null;
		size = 0;
	}
	
	/**
	 * Copies each node before adding, because a node's next field can serve only one list at a
	 * time.
	 */
	void addAll(VertexList list){
		VertexNode cur = list.head;
		while(cur != null){
			add(new VertexNode(cur));
			cur = cur.next;
		}
	}
	
	int size(){
		return size;
	}
	
	/**
	 * computeConflicts uses this to keep the furthest point at the head.
	 */
	void addFirst(VertexNode v){
		if(contains(v)){
			return;
		}		
		if(size == 0){
			head = tail = v;
			size = 1;
		}else{
			v.next = head;
			head = v;	
			size++;
		}
	}
	
	/**
	 * Matching is by point identity; past the head, the walk goes on to the end of the list after
	 * a match.
	 */
	void remove(final VertexNode v){
		if(size == 0){
			return;
		}else if(size == 1){
			if(v.equals(head)){
				clear();
			}
		}
		else{
			if(v.equals(head)){
				final VertexNode T = head.next;
				head.next = null;
				head = T;
				size--;
			}else{
				VertexNode previous = head;
				VertexNode cur = head.next;
				while(cur != null){
					
					if(v.point == cur.point ){ 
						previous.next = cur.next;
						
						if(v.equals(tail)){
							tail = previous;
						}
						size--;
					}
					previous = cur;
					cur =  cur.next;
				}
			}
		}
	}
	
	@Override
	public String toString(){
		StringBuilder SB = new StringBuilder();
		if(size == 0){
			SB.append("EMPTY");
		}
		else{
			SB.append("||");
			VertexNode cur = head;
			while(cur != null)
			{ 
				SB.append(" -> " + cur.point);
				cur = cur.next;
			}
			SB.append("||");
			SB.append(" head: " + head.point + " tail : " + tail.point + " size : " + size); 
		}
		return SB.toString();
	}
	
}
