/*
 * Keeps two one-time flags in a private SharedPreferences file: whether to show the
 * dar_estrelinhas button and whether to show the tutorial. Both read true until saved otherwise,
 * so a fresh install shows each once.
 */
package com.CalvoVik.TesteInteligencia;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    // Nome da SharedPreference
    private static final String APP_SHARED_PREFS = "com.CalvoVik.TesteInteligencia.pref";
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public AppPreferences(Context context){
        this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
        // Both save methods reuse this one editor, and each commit writes synchronously.
        this.prefsEditor = appSharedPrefs.edit();
    }
    
    // se deverá mostrar o avaliador
    public boolean MostrarAvaliador(){
        return appSharedPrefs.getBoolean("mostra_avalar_sirene", true);
    }

    public void saveMostrarAvaliador(boolean mostra){
        prefsEditor.putBoolean("mostra_avalar_sirene", mostra);
        prefsEditor.commit();
    }
    
    // se deverá mostrar o tutorial
    public boolean MostrarTutorial(){
        return appSharedPrefs.getBoolean("mostra_tutorial", true);
    }
    
    public void saveMostrarTutorial(boolean mostra){
        prefsEditor.putBoolean("mostra_tutorial", mostra);
        prefsEditor.commit();
    }

}
