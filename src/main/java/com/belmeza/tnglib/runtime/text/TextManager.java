/*
 * Holds one list of StyledText per locale, kept index-aligned with a shared list of ids, so
 * position i in a locale list is the text for the id at position i. Edits go to the active locale
 * and lookups fall back to the default locale. Each change is reported to registered Listener
 * objects, while the modified flag is reported through Observable. read and write load and save
 * the whole set from a folder holding lang.ini and a texts subfolder with one XML file per locale,
 * using TextIO for the file formats.
 */
package com.belmeza.tnglib.runtime.text;

import com.belmeza.io.WFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Properties;
import java.util.Set;

public class TextManager extends Observable
{
    /**
     * Callbacks fired synchronously, in registration order, after each change to ids, values or
     * locales; the idx values are positions in the getValues lists.
     */
    public interface Listener
    {
        void valueChanged(int idx, StyledText value);

        void idAdded(String id);

        void idRemoved(int idx);

        void localeAdded(Locale locale);

        void localeRemoved(Locale locale);

        void activeLocaleChanged(Locale activeLocale);

        void defaultLocaleChanged(Locale defaultLocale);
    }

    /**
     * Locale whose list sets the id order on read and supplies fallback texts; the constructor and
     * read keep a list stored for it.
     */
    private Locale defaultLocale;
    private Locale activeLocale;
    /**
     * Row ids; the locale lists are kept index-aligned with this list by addId, remove and read.
     */
    private List<String> ids;
    private Map<Locale, List<StyledText>> valuesByLocale;
    private List<Listener> listeners;
    private boolean modified;

    /**
     * Starts with it_IT as both the default and the active locale, with an empty list stored so
     * lookups never hit a missing locale.
     */
    public TextManager()
    {
        defaultLocale = new Locale("it", "IT");
        activeLocale = defaultLocale;

        ids = new ArrayList<>();

        valuesByLocale = new HashMap<>();
        valuesByLocale.put(defaultLocale, new ArrayList<StyledText>());

        listeners = new ArrayList<>();
        modified = false;
    }

    public boolean isModified()
    {
        return modified;
    }

    /**
     * Observable notifies only while its changed flag is set, so setModified(false) clears the
     * flag and notifyObservers then does nothing; only true reaches observers.
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
        if (modified)
            setChanged();
        else
            clearChanged();
        notifyObservers();
    }

    public void addListener(Listener l)
    {
        listeners.add(l);
    }

    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }

    /**
     * Returns false when the id is unknown.
     */
    public boolean setValue(String id, StyledText value)
    {
        int idx = ids.indexOf(id);
        if (idx == -1)
            return false;

        return setValue(idx, value);
    }

    /**
     * Replaces the text at idx in the active locale only; an equal value is ignored, returns false
     * and fires no listener. The value is stamped with the row's id before it is stored, so a text
     * passed in with another id takes this row's id. An idx out of range throws.
     */
    public boolean setValue(int idx, StyledText value)
    {
        List<StyledText> values = valuesByLocale.get(activeLocale);
        if (values == null)
            return false;

        StyledText oldValue = values.get(idx);
        if (oldValue != null && oldValue.equals(value))
            return false;

        value.id = ids.get(idx);
        values.set(idx, value);

        for (Listener l : listeners)
            l.valueChanged(idx, value);

        return true;
    }

    /**
     * Looks in the active locale first and falls back to the default locale when the active list
     * has no entry at that index or holds null there; returns null for unknown ids.
     */
    public StyledText getValue(String id)
    {
        int idx = ids.indexOf(id);
        if (idx == -1)
            return null;

        StyledText value = getTextAt(idx, activeLocale);
        if (value == null)
            value = getTextAt(idx, defaultLocale);

        return value;
    }

    /**
     * Indexes past the end give null instead of throwing; the locale must have a stored list.
     */
    private StyledText getTextAt(int idx, Locale locale)
    {
        List<StyledText> values = valuesByLocale.get(locale);

        if (idx < values.size())
            return values.get(idx);
        return null;
    }

    public Locale[] getLocales()
    {
        Set<Locale> keys = valuesByLocale.keySet();
        return keys.toArray(new Locale[keys.size()]);
    }

    public Locale getDefaultLocale()
    {
        return defaultLocale;
    }

    public boolean setActiveLocale(Locale locale)
    {
        if (valuesByLocale.containsKey(locale))
        {
            this.activeLocale = locale;
            for (Listener l : listeners)
                l.activeLocaleChanged(locale);
            return true;
        }
        return false;
    }

    public Locale getActiveLocale()
    {
        return activeLocale;
    }

    public List<StyledText> getValues(Locale locale)
    {
        return valuesByLocale.get(locale);
    }

    /**
     * Returns the first unused name in the sequence id0, id1, ...; with ids [id0, id2] it returns
     * id1. Each step is a linear contains check.
     */
    public String generateId()
    {
        for (int i = 0; i < Integer.MAX_VALUE; i++)
        {
            String id = "id" + i;
            if (ids.contains(id) == false)
                return id;
        }
        return null;
    }

    public String addId()
    {
        String id = generateId();
        if (id != null && addId(id))
            return id;
        return null;
    }

    /**
     * Rejects null and duplicates. Each locale gets its own new StyledText whose visible content
     * is the id, appended at the end so the new row sits at ids.size() - 1 in every list.
     */
    public boolean addId(String id)
    {
        if (id == null || ids.indexOf(id) != -1)
            return false;

        ids.add(id);

        StyledText sv;
        for (List<StyledText> values : valuesByLocale.values())
        {
            sv = TextIO.createFromText(id);
            sv.id = id;
            values.add(sv);
        }

        for (Listener l : listeners)
            l.idAdded(id);

        return true;
    }

    /**
     * The new locale starts as a shallow copy of the default list, so it holds the same StyledText
     * objects until setValue replaces them; an existing locale is left untouched and returns
     * false.
     */
    public boolean add(Locale locale)
    {
        if (valuesByLocale.containsKey(locale) == false)
        {
            ArrayList<StyledText> copyOfTemplate = new ArrayList<>(valuesByLocale.get(defaultLocale));
            valuesByLocale.put(locale, copyOfTemplate);

            for (Listener l : listeners)
                l.localeAdded(locale);

            return true;
        }
        return false;
    }

    public boolean remove(String id)
    {
        int idx = ids.indexOf(id);
        if (idx != -1)
        {
            return remove(idx);
        }
        return false;
    }

    /**
     * Removes row idx from every locale list and from ids, keeping them aligned; an idx out of
     * range throws, otherwise the method returns true.
     */
    public boolean remove(int idx)
    {
        for (List<StyledText> values : valuesByLocale.values())
        {
            values.remove(idx);
        }
        ids.remove(idx);

        for (Listener l : listeners)
            l.idRemoved(idx);

        return true;
    }

    public boolean remove(Locale locale)
    {
        // Compares with equals, so an equal but distinct Locale instance is also protected.
        if (!defaultLocale.equals(locale) && !activeLocale.equals(locale))
        {
            // Null here means the locale was never added, so nothing is reported.
            List<StyledText> oldValues = valuesByLocale.remove(locale);
            if (oldValues != null)
            {
                for (Listener l : listeners)
                    l.localeRemoved(locale);
                return true;
            }
        }
        return false;
    }

    /**
     * Only replaces the field and notifies listeners; no list is created for the new default here.
     */
    public void setDefaultLocale(Locale defaultLocale)
    {
        this.defaultLocale = defaultLocale;

        for (Listener l : listeners)
            l.defaultLocaleChanged(defaultLocale);
    }

    /**
     * Rebuilds all state from dir: lang.ini gives the default, active and available locale names,
     * and texts/<locale>.xml gives each list. Problems are added to errors instead of thrown, so a
     * partial load still leaves a usable manager. No listener is called.
     */
    public void read(File dir, List<Exception> errors)
    {
        // ids is cleared here and filled again only if the default locale's file reads
        // successfully.
        valuesByLocale.clear();
        ids.clear();

        Properties props = TextIO.loadConfig(dir);

        // A missing or malformed defaultLocale falls back to the JVM default locale.
        String defaultLocaleName = props.getProperty("defaultLocale");
        try
        {
            defaultLocale = TextIO.parseLocale(defaultLocaleName);
        }
        catch (Exception e)
        {
            defaultLocale = Locale.getDefault();
            errors.add(e);
        }
        String v = props.getProperty("activeLocale");
        try
        {
            activeLocale = TextIO.parseLocale(v);
        }
        catch (Exception e)
        {
            activeLocale = defaultLocale;
            errors.add(e);
        }

        v = props.getProperty("availableLocale");
        if (v != null)
        {
            File dirTexts = new File(dir, TextIO.TEXTS_DIR_NAME);
            if (dirTexts.exists() && dirTexts.isDirectory())
            {
                try
                {
                    // default first
                    StyledTextList texts = TextIO.readStyledTexts(dirTexts, defaultLocale);
                    if (texts != null)
                    {
                        // The default file's order sets ids, so the other locales are merged
                        // against it below.
                        ids.clear();
                        for (StyledText st : texts.getTexts())
                            ids.add(st.id);
                        valuesByLocale.put(defaultLocale, texts.getTexts());
                    }
                }
                catch (Exception e)
                {
                    errors.add(e);
                }

                // split drops trailing empty strings, so "it_IT en_US " gives [it_IT, en_US];
                // empty pieces from doubled spaces are skipped below.
                String[] svals = v.split(TextIO.LANG_SEPARATOR);
                for (String s : svals)
                {
                    // The default is skipped by its raw name from lang.ini, since it was loaded
                    // above.
                    if (s != null && !s.isEmpty() && !s.equals(defaultLocaleName))
                    {
                        try
                        {
                            Locale locale = TextIO.parseLocale(s);
                            if (locale != null)
                            {
                                StyledTextList texts = TextIO.readStyledTexts(dirTexts, locale);
                                if (texts != null)
                                {
                                    // mergeTexts reorders this locale's texts to match ids and
                                    // fills missing rows with id-text placeholders; texts whose id
                                    // is not in ids are dropped.
                                    valuesByLocale.put(locale,
                                            TextIO.mergeTexts(texts.getTexts(), ids));
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            errors.add(e);
                        }
                    }
                }
            }
        }

        // Keeps the rule that the default and active locales have a list.
        if (!valuesByLocale.containsKey(defaultLocale))
        {
            valuesByLocale.put(defaultLocale, new ArrayList<StyledText>());
        }
        // An active locale whose file was missing or failed to read falls back to the default.
        if (!valuesByLocale.containsKey(activeLocale))
            activeLocale = defaultLocale;
        // Clears the modified flag; as setModified shows, this does not notify observers.
        setModified(false);
    }

    /**
     * Saves every locale to texts/<locale>.xml and the locale names to lang.ini; the first failure
     * stops the save and is added to errors.
     */
    public void write(File dir, List<Exception> errors)
    {
        File file = new File(dir, TextIO.CONFIG_FILENAME);

        FileOutputStream output = null;
        try
        {
            // The texts are written into a fresh sibling folder first; the old texts and the
            // config file are replaced only once every locale is written, so a failure keeps them.
            File dirTexts = new File(dir, TextIO.TEXTS_DIR_NAME);
            File dirNew = new File(dir, TextIO.TEXTS_DIR_NAME + ".new");
            // A texts.new folder left by an earlier failed save is emptied and reused.
            if (dirNew.exists())
            {
                // delete all content
                TextIO.deleteFiles(dirNew, false);
            }
            else
                dirNew.mkdir();

            StringBuilder locales = new StringBuilder();

            // HashMap order, so availableLocale has no fixed order; read does not depend on it
            // because the default is named separately.
            for (Map.Entry<Locale, List<StyledText>> e : valuesByLocale.entrySet())
            {
                Locale locale = e.getKey();
                TextIO.writeStyledTexts(dirNew, locale, e.getValue());
                locales.append(locale.toString()).append(TextIO.LANG_SEPARATOR);
            }
            TextIO.deleteFiles(dirTexts, true);
            // Without REPLACE_EXISTING, Files.move throws if texts still exists after the delete,
            // and the written files then remain in texts.new.
            Files.move(dirNew.toPath(), dirTexts.toPath());

            Properties props = new Properties();
            props.put("defaultLocale", defaultLocale.toString());
            props.put("activeLocale", activeLocale.toString());
            props.put("availableLocale", locales.toString());

            output = new FileOutputStream(file);
            // props.store writes the comment as a header line in lang.ini.
            props.store(output, "IceCube texts configuration");

            setModified(false);
        }
        catch (Exception e)
        {
            errors.add(e);
        }
        finally
        {
            WFileUtils.close(output);
        }
    }

    /**
     * Clears the locale lists and listeners; ids and the locale fields are left as they are.
     */
    public void dispose()
    {
        valuesByLocale.clear();
        listeners.clear();
    }

    public static boolean isValidId(String id)
    {
        return !(id == null || id.isEmpty());
    }
}
