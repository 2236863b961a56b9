varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    // log curve: brightens dark and mid tones, whites stay white
    lowp vec3 result = log(color.rgb * 2.0 + 1.0) / log(3.0);
    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);
}
