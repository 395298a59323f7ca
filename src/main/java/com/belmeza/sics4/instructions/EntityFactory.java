/*
 * Builds one entity declaration from the parsed fields of a declaration line held in a
 * HashtableParserValue. getEntity first picks the value form from the keys the table holds: a
 * DECL2 reference string, a quoted SINGLEVALUE, or no value at all, and it rejects a
 * COMPOSEDVALUE. Within each form the DECLKW keyword selects the class: MACHINE, JOINT, TCP,
 * OBJECT and LOCATION map to MachineDecl, JointDecl, TcpDecl, BodyDecl and WorldLocationDecl.
 * Every constructor receives the line number, original text and id from the LINEN, ORIGINALS and
 * ID entries, and each of these reads only element 0.
 */
package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.DeclarationException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

import java.util.ArrayList;

/**
 * Factory classe ven der Entity declaraties
 */
public class EntityFactory {

    /**
     * @param decString
     *            De declaratie kode
     * @param ownCont
     *            DE HashtableParserValue waarin de waardes van de kode
     *            bijgehouden worden
     * @return EntityDeclaration (zie hieronder welke)
     * @throws DeclarationException
     * @throws ValueException
     */
    public EntityDeclaration getEntity(String decString, HashtableParserValue ownCont) throws DeclarationException,
            ValueException {
        // Each path that does not throw assigns this, so the single return at the end has a value.
        EntityDeclaration entityDec;

        // DECL2 is tested before SINGLEVALUE, so a table that holds both keys yields a
        // reference-based declaration and the literal value is ignored.
        if (ownCont.getValue().containsKey(KeyWord.DECL2.getValue())) {
            // The keyword is matched by exact string equality against each KeyWord value. The same
            // five-way chain appears in all three value forms, so a new entity kind has to be
            // added to each of them.
            if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.MACHINE.getValue())) {
                // In the reference form the fourth argument is the DECL2 text, passed on unchanged
                // as a String.
                entityDec = new MachineDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0),
                        ownCont.getValue(KeyWord.DECL2.getValue()).getValue(0));

            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.JOINT.getValue())) {
                entityDec = new JointDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0),
                        ownCont.getValue(KeyWord.DECL2.getValue()).getValue(0));

            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.TCP.getValue())) {
                entityDec = new TcpDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0),
                        ownCont.getValue(KeyWord.DECL2.getValue()).getValue(0));

            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.OBJECT.getValue())) {
                // OBJECT maps to BodyDecl, not to a class named after the keyword.
                entityDec = new BodyDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0),
                        ownCont.getValue(KeyWord.DECL2.getValue()).getValue(0));

            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.LOCATION.getValue())) {
                // LOCATION maps to WorldLocationDecl.
                entityDec = new WorldLocationDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont
                        .getValue(KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue())
                        .getValue(0), ownCont.getValue(KeyWord.DECL2.getValue()).getValue(0));
            } else {
                // This is reached when DECLKW names none of the five supported kinds. The LINEN
                // text is converted to an Integer here, so it must be numeric for the exception to
                // be built.
                throw new DeclarationException(new Integer(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0)),
                        ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
                        "This command is not an available Entity Declaration");
            }
        } else if (ownCont.getValue().containsKey(KeyWord.SINGLEVALUE.getValue())) {
            // Only a value that starts with a double quote is accepted as a single value. Any
            // other value falls through to the ValueException below, even when the keyword itself
            // is unknown, because this check comes first.
            if (ownCont.getValue(KeyWord.SINGLEVALUE.getValue()).getValue(0).startsWith("\"")) {
                // Constructors in this form take a list, so the one stripped string is wrapped in
                // a single-element list; JointDecl, for one, accepts exactly one element.
                ArrayList<String> vals = new ArrayList<String>();
                // The substring below drops the first and last character, so a value of "arm"
                // written with its quotes becomes arm. The last character is removed without
                // checking that it is a quote.
                String value = ownCont.getValue(KeyWord.SINGLEVALUE.getValue()).getValue(0);

                /*
                 * We slaan de value op zonder de aanhalingstekens.
                 */
                vals.add(value.substring(1, value.length() - 1));

                // This is the same keyword dispatch as in the reference form, but each constructor
                // now gets the list instead of a String.
                if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.MACHINE.getValue())) {
                    entityDec = new MachineDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont
                            .getValue(KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue())
                            .getValue(0), vals);

                } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.JOINT.getValue())) {
                    entityDec = new JointDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                            KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue())
                            .getValue(0), vals);

                } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.TCP.getValue())) {
                    entityDec = new TcpDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                            KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue())
                            .getValue(0), vals);

                } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.OBJECT.getValue())) {
                    entityDec = new BodyDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                            KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue())
                            .getValue(0), vals);

                } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0)
                        .equals(KeyWord.LOCATION.getValue())) {
                    entityDec = new WorldLocationDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0),
                            ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(
                                    KeyWord.ID.getValue()).getValue(0), vals);
                } else {
                    throw new DeclarationException(new Integer(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0)),
                            ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
                            "This command is not an available Entity Declaration");
                }
            } else {
                // Unlike the other failures in this method, this exception carries no line number
                // or original text.
                throw new ValueException("This is an incompatible value for an entity declaration.");
            }
        } else {
            // Neither DECL2 nor SINGLEVALUE is present here. A composed value is rejected before
            // the keyword is examined, so this error takes precedence over an unknown keyword.
            if (ownCont.getValue().containsKey(KeyWord.COMPOSEDVALUE.getValue())) {
                throw new DeclarationException("This is an incompatible value for an entity declaration.");
            }

            /*
             * Geen enkele value: declaratie zonder waarde aanmaken
             */
            if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.MACHINE.getValue())) {
                // The no-value form uses the three-argument constructors; JointDecl, for example,
                // then starts with an empty completeId.
                entityDec = new MachineDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0));
            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.JOINT.getValue())) {
                entityDec = new JointDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0));
            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.TCP.getValue())) {
                entityDec = new TcpDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0));
            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.OBJECT.getValue())) {
                entityDec = new BodyDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont.getValue(
                        KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue()).getValue(0));
            } else if (ownCont.getValue(KeyWord.DECLKW.getValue()).getValue(0).equals(KeyWord.LOCATION.getValue())) {
                entityDec = new WorldLocationDecl(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0), ownCont
                        .getValue(KeyWord.ORIGINALS.getValue()).getValue(0), ownCont.getValue(KeyWord.ID.getValue())
                        .getValue(0));
            } else {
                // This is the same unknown-keyword failure as in the other two value forms.
                throw new DeclarationException(new Integer(ownCont.getValue(KeyWord.LINEN.getValue()).getValue(0)),
                        ownCont.getValue(KeyWord.ORIGINALS.getValue()).getValue(0),
                        "This command is not an available Entity Declaration");
            }
        }

        return entityDec;
    }

}
