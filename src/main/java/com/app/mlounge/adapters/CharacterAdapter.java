/*
 * Lists character and voice actor pairs from AnimeDetails, each row showing the character's name,
 * role and image beside the voice actor's name, role and image. onBindViewHolder treats the two
 * halves the same way: a null object or a null field falls back to a default text or the anime
 * menu icon, so every view is set on every bind. Images load through Glide with 8-pixel rounded
 * corners and the icon as placeholder. The list is held as given, and a null list counts as empty.
 */
package com.app.mlounge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mlounge.R;
import com.app.mlounge.models.AnimeDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class CharacterAdapter extends RecyclerView.Adapter<CharacterAdapter.CharacterViewHolder> {
    private Context context;
    /**
     * Held as passed in; there is no method here that replaces it.
     */
    private List<AnimeDetails.CharacterVoiceActor> characters;

    public CharacterAdapter(Context context, List<AnimeDetails.CharacterVoiceActor> characters) {
        this.context = context;
        this.characters = characters;
    }

    @NonNull
    @Override
    public CharacterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_character, parent, false);
        return new CharacterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CharacterViewHolder holder, int position) {
        // Each entry pairs one character with one voice actor, and either may be null.
        AnimeDetails.CharacterVoiceActor actor = characters.get(position);
        
        // Character info
        if (actor.getCharacter() != null) {
            // A missing name shows "Unknown" and a missing cast no role, so a recycled row keeps
            // nothing of the entry it showed before.
            AnimeDetails.AnimeCharacter character = actor.getCharacter();
            
            if (character.getName() != null) {
                holder.characterName.setText(character.getName());
            } else {
                holder.characterName.setText("Unknown");
            }
            
            if (character.getCast() != null) {
                holder.characterRole.setText(character.getCast());
            } else {
                holder.characterRole.setText("");
            }
            
            // A null or empty poster sets the icon directly; otherwise Glide loads it with the
            // icon as placeholder.
            if (character.getPoster() != null && !character.getPoster().isEmpty()) {
                Glide.with(context)
                        .load(character.getPoster())
                        .transform(new RoundedCorners(8))
                        .placeholder(R.drawable.ic_menu_anime)
                        .into(holder.characterImage);
            } else {
                holder.characterImage.setImageResource(R.drawable.ic_menu_anime);
            }
        } else {
            // With no character object the row gets the same defaults as for a missing name and
            // poster, and the role is cleared.
            holder.characterName.setText("Unknown");
            holder.characterRole.setText("");
            holder.characterImage.setImageResource(R.drawable.ic_menu_anime);
        }
        
        // Voice actor info
        if (actor.getVoiceActor() != null) {
            AnimeDetails.VoiceActor voiceActor = actor.getVoiceActor();
            
            if (voiceActor.getName() != null) {
                holder.voiceActorName.setText(voiceActor.getName());
            } else {
                holder.voiceActorName.setText("Unknown");
            }
            
            if (voiceActor.getCast() != null) {
                holder.voiceActorRole.setText(voiceActor.getCast());
            } else {
                holder.voiceActorRole.setText("Japanese");
            }
            
            if (voiceActor.getPoster() != null && !voiceActor.getPoster().isEmpty()) {
                // RoundedCorners takes its radius in pixels, so corners stay 8 pixels on every
                // screen density.
                Glide.with(context)
                        .load(voiceActor.getPoster())
                        .transform(new RoundedCorners(8))
                        .placeholder(R.drawable.ic_menu_anime)
                        .into(holder.voiceActorImage);
            } else {
                holder.voiceActorImage.setImageResource(R.drawable.ic_menu_anime);
            }
        } else {
            // A missing voice actor gets the same defaults as missing individual fields.
            holder.voiceActorName.setText("Unknown");
            holder.voiceActorRole.setText("Japanese");
            holder.voiceActorImage.setImageResource(R.drawable.ic_menu_anime);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return characters != null ? characters.size() : 0;
    }

    public static class CharacterViewHolder extends RecyclerView.ViewHolder {
        ImageView characterImage;
        TextView characterName;
        TextView characterRole;
        TextView voiceActorName;
        TextView voiceActorRole;
        ImageView voiceActorImage;

        public CharacterViewHolder(@NonNull View itemView) {
            super(itemView);
            characterImage = itemView.findViewById(R.id.character_image);
            characterName = itemView.findViewById(R.id.character_name);
            characterRole = itemView.findViewById(R.id.character_role);
            voiceActorName = itemView.findViewById(R.id.voice_actor_name);
            voiceActorRole = itemView.findViewById(R.id.voice_actor_role);
            voiceActorImage = itemView.findViewById(R.id.voice_actor_image);
        }
    }
}
