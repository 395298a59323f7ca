/*
 * Keeps the hull's faces in a doubly linked list threaded through HullFace.next and prev, so a
 * face can sit in only one such list at a time.
 */
package com.belmeza.quickhull;

class FaceList{
	public HullFace first;
	public HullFace last;
	private int size;
	
	/**
	 * A face already in the list, by identity, is ignored; the check walks the whole list.
	 */
	void add(final HullFace pNode){
		if(contains(pNode)){
			return;
		}
		if(size == 0){
			first = last = pNode;
			size = 1;
		}else{
			last.next = pNode;
			pNode.prev = last;
			last = pNode;
			size++;
		}
	}
	
	boolean contains(final HullFace pNode){
		if(size == 0){
			return false;
		}
		HullFace cur = first;
		while(cur != null){
			if(cur == pNode){
				return true;
			}
			cur = cur.next;
		}
		return false;
	}
	
	
	/**
	 * Unlinks the face and clears its own links, which is why callers must read next before
	 * removing.
	 */
	void remove(HullFace pNode){
		if(size == 0){
			return;
		}
		else if(size == 1){
			if(pNode == first){
				clear();
			}
		}else{
			if(pNode == first){
				final HullFace T = first.next;
				first.next = null;
				first = T;
				size--;
			}else if(pNode == last){
				last = pNode.prev;
				last.next = null;
				pNode.prev = null;
				size--;
			}else{
				pNode.prev.next = pNode.next;
				pNode.next.prev = pNode.prev;
				pNode.prev = pNode.next = null;
				size--;
			}
		}
	}
	
	void clear(){
		first = last = null;
		size = 0;
	}
}
