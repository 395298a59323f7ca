/*
 * Asks the instruction container's communication driver whether a named entity is present at a
 * named location. The constructor resolves both names and requires an EntityDeclaration and a
 * LocationInterface, throwing DeclarationNotFoundException or ClassException otherwise. verify()
 * makes sure the values it needs are set before it queries the driver.
 */
package com.belmeza.sics4.conditions;

import com.belmeza.sics4.exceptions.ClassException;
import com.belmeza.sics4.exceptions.DeclarationNotFoundException;
import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.InstructionContainer;
import com.belmeza.sics4.instructions.Declaration;
import com.belmeza.sics4.instructions.EntityDeclaration;
import com.belmeza.sics4.instructions.LocationDecl;
import com.belmeza.sics4.instructions.LocationInterface;
import com.belmeza.sics4.instructions.WorldLocationDecl;

public class IsPresentAt
extends Condition
{
  private EntityDeclaration entity;
  private LocationInterface location;
  
  public IsPresentAt(String object,String loc,InstructionContainer instrCont)
  throws DeclarationNotFoundException,ClassException
  {
    this.instrCont = instrCont;
    Declaration declObj = this.instrCont.findDeclaration(object);
    if (declObj == null)
    {
      String message = object + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
      " task or in the general repository";
      throw new DeclarationNotFoundException(message);
    }
    // The object is type-checked before the location is looked up, so a non-entity object fails
    // with ClassException even when loc is also unknown.
    if (declObj instanceof EntityDeclaration)
    {
      entity = (EntityDeclaration)declObj;
      Declaration declLoc = this.instrCont.findDeclaration(loc);
      if (declLoc == null)
      {
        String message = loc + " doesn't correspond to a declaration in the repository of " + this.instrCont.getId() +
        " task or in the general repository";
        throw new DeclarationNotFoundException(message);
      }
      if (declLoc instanceof LocationInterface)
      {
        // Only LocationDecl and WorldLocationDecl are stored; each is cast to its own class before
        // being assigned to the interface field.
        if (declLoc instanceof LocationDecl)
        {
          location = (LocationDecl)declLoc;
        }
        else if (declLoc instanceof WorldLocationDecl)
        {
          location = (WorldLocationDecl)declLoc;
        }
      }
      else
      {
        String message = declLoc.getId() + " doesn't correspond to a location";
        throw new ClassException(message);
      }
    }
    else
    {
      String message = declObj.getId() + " doesn't correspond to an object";
      throw new ClassException(message);
    }
  }
  /**
   * This method verify the condition
   */
  public boolean verify()
  throws ExecuteException
  {
    // An empty entity value is treated as uninitialized, and ValueException is thrown before the
    // driver is contacted; the entity is checked before the location.
    if (entity.getValue().length() == 0)
    throw new ValueException(entity.getId() + " is not initialized.");
    // Only world locations are checked for an empty value; a LocationDecl goes to the driver
    // unchecked.
    if (location instanceof WorldLocationDecl)
    {
      if (((WorldLocationDecl)location).getValue().length() == 0)
      throw new ValueException("location required is not initialized.");
    }
    // The driver receives the entity's value string and the location's frame, and its answer
    // becomes the result.
    return this.instrCont.getComunicationDriver().isPresentAt(entity.getValue(),
            location.getFrameInterface());
  }
}
