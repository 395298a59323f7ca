/*
 * Snapshots a scene as one BodyState per environment object plus the camera's look-at pose, and
 * restores both later. The runtime overloads only forward to the environment and viewer overloads;
 * the animation set argument is not read. Each save replaces the earlier snapshot, and a restore
 * before any save or after clear leaves the scene untouched.
 */
package com.belmeza.tnglib.runtime.state;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;

import java.util.ArrayList;
import java.util.List;

public class KeyFrame
{
	private List<BodyState> bodyStates;
	private WCameraInfo cameraInfo;
	
	public KeyFrame()
	{
	}
	
	public void saveState( WAnimationSet animationSet, IWTrainingRuntime runtime )
	{
		saveState( runtime.getEnvironment() );
		saveState( runtime.getViewer() );
	}
	
	public void saveState( WEnvironment environment )
	{
		// A new list each call, so the snapshot covers only objects present now and objects added
		// later are not touched on restore.
		bodyStates = new ArrayList<BodyState>();
		for( AWRS aws : environment.getObjects() )
		{
			BodyState bodyState = new BodyState();
			bodyState.saveState(aws);
			bodyStates.add(bodyState);
		}		
	}

	public void saveState( WViewer viewer )
	{
		cameraInfo = new WCameraInfo();
		viewer.getCameraManager().getCamera().getModelViewMatrixAsLookAt(cameraInfo);
	}
	
	public void restoreState( WAnimationSet animationSet, IWTrainingRuntime runtime )
	{
		restoreState( runtime.getEnvironment() );
		restoreState( runtime.getViewer() );
	}

	public void restoreState( WEnvironment environment )
	{
		if ( bodyStates != null )
		{
			// Bodies are restored in the order getObjects gave them at save time.
			for(BodyState bodyState : bodyStates)
			{
				bodyState.restoreState();
			}		
		}
	}
	
	public void restoreState( WViewer viewer )
	{
		if ( cameraInfo != null )
		{
		    viewer.getCameraManager().getCamera().setModelViewMatrixAsLookAt(cameraInfo);
		}
	}
	
	/**
	 * Each BodyState is cleared first so it drops its target, then the list is emptied and
	 * discarded.
	 */
	public void clear()
	{
		cameraInfo = null;
		if ( bodyStates != null )
		{
			final int size = bodyStates.size();
			for( int i = 0; i < size; i++ )
			{
				BodyState state = bodyStates.get(i);
				state.clear();
			}
			
			bodyStates.clear();
			bodyStates = null;
		}
	}

}
