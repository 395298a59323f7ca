package com.belmeza.sics4.instructions;

import com.belmeza.sics4.comunicator.FrameInterface;
import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

import java.util.ArrayList;

/**
 * Represents a location declaration equal to a location definition from the world.
 * Its values are read from the simulator through the communication driver.
 */
public class WorldLocationDecl extends EntityDeclaration implements LocationInterface {

    /**
     * completeId is left empty, which marks the location as uninitialized; compareEqual and
     * getValue throw ValueException on it.
     */
    public WorldLocationDecl(String LineNumber, String originalString, String identifier) {
        super(LineNumber, originalString, DeclarationType.LOCATION, RepositoryType.WORLDDEF, identifier);
        this.completeId = new String();
    }

    /**
     * Constructor receiving the location's worldId and its value (should be just one string)
     *
     * @param worldId worldId of the location
     * @param value value of the location
     * @throws com.belmeza.sics4.exceptions.ValueException is thrown when the value is not just one string
     */
    public WorldLocationDecl(String LineNumber, String originalString,String worldId, ArrayList<String> value) throws ValueException {
        super(LineNumber, originalString, DeclarationType.LOCATION, RepositoryType.WORLDDEF, worldId);
        // Exactly one string, the world location's id, is accepted as the value.
        if(value.size() == 1) {
            this.completeId = value.get(0);
        }
        else {
            throw (new ValueException("Invalid value for a location declaration"));
        }
    }

    /**
     * Constructor receiving the location's id and its value in string form
     *
     * @param id id of the location
     * @param decl string that defines the location
     */
    public WorldLocationDecl(String LineNumber, String originalString, String id, String decl) throws ValueException {
        // completeId is not set here, only declString.
        super(LineNumber, originalString, DeclarationType.LOCATION, RepositoryType.WORLDDEF, id);
        this.declString = decl;
    }

    /**
     * Verifies if this declaration describes the same location as the declaration given by parameter
     *
     * @param decl
     * @return true if this declaration equals decl
     * @throws com.belmeza.sics4.exceptions.UncomparableException
     * @throws com.belmeza.sics4.exceptions.ValueException
     */
    @Override
    public boolean compareEqual(Declaration decl) throws UncomparableException, ValueException {
		// Both sides are resolved into plain LocationDecl values, and the comparison is done on
		// those values.
		if (decl instanceof LocationInterface) {
			LocationDecl declA = new LocationDecl();
			LocationDecl declB = new LocationDecl();
                        // When both sides are world locations, both values are fetched from the
                        // simulator once both ids are known to be set.
                        if (decl instanceof WorldLocationDecl) {
                            if (((WorldLocationDecl)decl).getValue().length() == 0)
                                throw (new ValueException(decl.getId() + " is not initialized."));
                            if (this.completeId.length() == 0)
                                throw (new ValueException(this.declarationId + " is not initialized."));
                            instrCont.getComunicationDriver()
                            .getLocationValues(((WorldLocationDecl)decl).getValue(), declA);
                            instrCont
                                            .getComunicationDriver()
                                            .getLocationValues(this.completeId, declB);
                        }
			else {
                                // Any other LocationInterface is cast to LocationDecl here.
                                declA = (LocationDecl) decl;
				if (this.completeId.length() == 0) {
					throw (new ValueException(this.declarationId
							+ " is not initialized."));
				} else {
					instrCont
							.getComunicationDriver()
							.getLocationValues(this.completeId, declB);
				}
			}
			return declA.compareEqual(declB);
		}
                else
                	throw (new UncomparableException(decl.getId()+
                		" is not a location declaration like "+this.declarationId));
    }

    /**
     * Takes the location at position inx of a path; the element must itself be a world location,
     * whose id is copied.
     */
    @Override
    public void setValue(Declaration decl, int inx)
    throws ExecuteException {
        if(decl  instanceof PathDecl) {
            LocationInterface locDecl = ((PathDecl)decl).getValue(inx);
            if(locDecl instanceof WorldLocationDecl) {
                this.completeId = ((WorldLocationDecl)locDecl).getValue();
            }
            else {
                throw (new ClassException(locDecl.getLocId()+
                                    " is not a world location declaration."));
            }
        }
        else {
            throw (new ClassException(decl.getId() + " is not a declaration with location values."));
        }
    }

    @Override
    public String getLocId() {
        return this.declarationId;
    }

    @Override
    public double getValue(int inx) throws ValueException {
        // An uninitialized location throws instead of asking the simulator for an empty id.
        if(this.completeId.length() == 0)
            throw (new ValueException(this.declarationId+" is not initialized."));
        LocationDecl auxDecl = new LocationDecl();
        instrCont.getComunicationDriver().getLocationValues(this.completeId, auxDecl);
        return auxDecl.getValue(inx);
    }

    /**
     * Asks the simulator for the current values on each call; no result is cached.
     */
    @Override
    public FrameInterface getFrameInterface() {
            LocationDecl auxDecl = new LocationDecl();
            instrCont.getComunicationDriver().getLocationValues(this.completeId, auxDecl);
        return auxDecl;
    }
}
