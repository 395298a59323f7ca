package com.belmeza.sics4.header;

import com.belmeza.sics4.exceptions.ValueException;

import java.util.Properties;

/**
 * A data structure class used to manage modal parameters in a SICS IDE. 
 * It also acts as a controller/checker of the parameters value he gets. It is used 
 * by the Task class to handle its modal parameters. It is also useful 
 * for the user to change the modal parameters in run-time.
 * Modal parameters are defined as parameters which remain active. For 
 * example, when no new exception condition is established.
 */
public class ModalParameterList {
	private Properties parameters;
	
	/** 
	 * Constructor method. It creates a new Properties 
	 * typed member variable and gives it the value 
	 * of the defaultValues member that loaded the .properties file
	 */
	public ModalParameterList(){
		// A copy of the shared static Properties, so each task keeps and changes its own
		// values.
		this.parameters = new Properties();
		this.parameters.putAll(DefaultModalParameterLoader.getDefaultValues());
	}
	
	/** Method that assigns the modal parameter the new String name value. After
	 * 	setting it, it compares it in order to check whether it is suitable or not.
	 *  (e.g. if someone tries to set the motion type to: torpedo, it's not a valid motion type!)
	 *
	 * @param name the String representing the name of the modal parameter
	 * @param value a String value representing the modal parameter value
	 * @throws ValueException if value is not a variance of the possible motion types
	 */
	public void setValue(String name, String value) throws ValueException{
		
		// The old value is removed only after the check, so an invalid value throws and the
		// parameter keeps its previous value.
		
		if(name.equals(KeyWord.SPEED.getValue())){ //first case: the parameter is the speed

			// "max" is accepted for speed as is; any other value must parse as a float, for
			// example "12.5", and the parsed number itself is thrown away.
			if(value.equals(KeyWord.MAX.getValue()))
			{
				//do nothing (we don't need to remove it from the list)
			}
			else{
				
				float speed;
				try{
					// new Float also accepts forms such as "NaN", "1e3" and "-2", so no range
					// check is made here.
					speed = new Float(value); //create a new float object with the given value passed as a string
				}
				catch(NumberFormatException error){ //catch a numbers format exception
					
					String message = value + " is not a valid value for the speed parameter"; //output error message
					throw new ValueException(message);
					
				}
			} 
		}
		else{
			
			if(name.equals(KeyWord.ACCELERATION.getValue())){ //second case: the parameter is the acceleration
				
				if(value.equals(KeyWord.MAX.getValue()))
				{
					//do nothing 
				}
				else{
					
					float acceleration;
					try{
						// Same parsing rule as for speed: "max" or any text Float can parse, with
						// no range limit.
						acceleration = new Float(value); //create a new float object with the given value passed as a string
					}
					catch(NumberFormatException error){ //catch a numbers format exception
						
						String message = value + " is not a valid value for the acceleration parameter"; //output error message
						throw new ValueException(message);
					}
				}
			} 
			else{
				
				if(name.equals(KeyWord.MOTIONTYPE.getValue())){ //third case: the parameter is the motiontype
					
					// Only these four motion types are accepted, compared case-sensitively.
					if(value.equals(KeyWord.JOINT.getValue()) || value.equals(KeyWord.LINEAR.getValue()) 
								  || value.equals(KeyWord.SLEW.getValue()) || value.equals(KeyWord.CIRCULAR.getValue())){
						//do nothing!	
					}
					else{ //if you get here, the motiontype you tried to put isn't suitable
						
						String message = value + " is not a valid value for the motiontype parameter"; //output error message
						throw new ValueException(message);
					}
				} 
				else{
					
					// Names that match none of the four cases are stored with no check at all.
					if(name.equals(KeyWord.VALUETYPE.getValue())){	//fourth case: the parameter is the valuetype
					
						// Only absolute or relative is accepted, compared case-sensitively.
						if(value.equals(KeyWord.ABSOLUTE.getValue()) || value.equals(KeyWord.RELATIVE.getValue())){ 
							//do nothing!	
						}
						else{
							
							String message = value + " is not a valid value for the valuetype parameter"; //output error message
							throw new ValueException(message);
						}
					}	
				}
			}
		}
	
		this.parameters.remove(name);
		this.parameters.setProperty(name,value);
		// The message is printed in Italian to standard output on every successful set.
		System.out.println(name+" nella task corrente ora vale "+this.getValue(name));
	}

	/** Method that returns the modal parameter
	 * value that corresponds to the given name (e.g. if 
	 * the name given is MOTIONTYPE returns the value of MOTIONTYPE)
	 *
	 * @param name A String value. It's the name of the modal parameter
	 * @return A String value. The value of the parameter given as name
	 */
    public String getValue(String name){
    	
		return (String) parameters.get(name);
	}

}
