/*
 * Gson model for one text popup: the title, the message, the labels of the accept and decline
 * buttons, and the link that the accept button opens. A key missing from the JSON leaves its field
 * null, and TextDialog hides the matching element. TextDialog parses with a plain Gson instance,
 * so the @Expose marks have no effect there.
 */
package com.jallerix.fortnitetracker.Common.TextAds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Alert1 {

    @SerializedName("titulo")
    @Expose
    private String titulo;
    @SerializedName("mensaje")
    @Expose
    private String mensaje;
    @SerializedName("botonsi")
    @Expose
    private String botonsi;
    @SerializedName("botonno")
    @Expose
    private String botonno;
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getBotonsi() {
        return botonsi;
    }

    public void setBotonsi(String botonsi) {
        this.botonsi = botonsi;
    }

    public String getBotonno() {
        return botonno;
    }

    public void setBotonno(String botonno) {
        this.botonno = botonno;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }



}
