/*
 * Runs its children one after another, each starting where the previous one's duration ends.
 * updateDuration lays out the children's relative start times and sums their durations into this
 * element's duration. The timed exec walks forward from currentIndex, finishing every child that
 * ends before the requested time and seeking into the child that contains it. The loop never steps
 * back to earlier children; rollback resets currentIndex to zero.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.List;

public class WSerialElement extends IElementContainer{
	
	protected AWInstruction current;
	protected int currentIndex = 0;
	private boolean finished = false;

	@Override
	public void exec(float time, IWTrainingRuntime runtime)
			throws ElementStateException {
		if(elements.isEmpty()){
			cTime = time;
			return;
		}
		if(time < duration){
			float t, o;
			// resume from the current child, completing those that end before the given time
			while(currentIndex < elements.size()){
				current = elements.get(currentIndex);
				t = current.getRelStartTime();
				// Example: a child starting at 2 with duration 3 receives offset 2 for time 4,
				// while a time of 5 or more runs it to completion and moves on to the next child.
				if(time < t+current.getDuration()){
					o = time-t;
					current.exec(o, runtime);
					break;
				}else{
					current.exec(runtime);
					currentIndex++;
				}
			}
			// Keeps currentIndex on the last child instead of one past the end of the list.
			if(currentIndex == elements.size()){
				currentIndex--;
			}
			cTime = time;
		}else{
			exec(runtime);
		}
		
		
	}
	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.serial(this);
		
	}

	@Override
	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		// The finished flag makes a second full run a no-op until rollback clears it.
		if(elements.isEmpty() || finished){
			return;
		}
		while(currentIndex < elements.size()){
			current = elements.get(currentIndex);
			current.exec(runtime);
			currentIndex++;
		}
		currentIndex--;
		finished = true;
		cTime = duration;
	}
	
	@Override
	public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
		super.rollback(runtime);
		currentIndex = 0;
		finished = false;
		current = null;
	}

	@Override
	final void setStartTime(float t) {
		// Children get absolute start times laid end to end from t; for example, t of 10 with
		// durations 2 and 3 gives starts of 10 and 12.
		float o = t;
		for(int i=0;i<elements.size();i++){
			AWInstruction e = elements.get(i);
			e.setStartTime(o);
			o += e.getDuration();
		}
		super.setStartTime(t);
	}

	@Override
	public void updateDuration() {
		float o = 0;
		for(int i=0;i<elements.size();i++){
			AWInstruction e = elements.get(i);
			e.setRelStartTime(o);
			e.setStartTime(startTime + o);
			o += e.getDuration();
		}
		setDuration(o);
	}
	
	/** The duration of the serial element cannot be set manually by the user.
	 * @return false
	 */
	@Override
	public boolean isDurationEditable() {
		return false;
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.SERIAL;
	}
	@Override
	public List<AWInstruction> getList() {
		return elements;
	}

	@Override
	public AWInstruction clone() {
		WSerialElement l = new WSerialElement();
		l.setName(this.getName());
		int i = this.elements.size();
		for(int j=0;j<i;j++){
			l.add(elements.get(j).clone());
		}
		return l;
	}

	@Override
	public void dispose() {
		super.dispose();
		current = null;
	}
	
}
